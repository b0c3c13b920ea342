/*
 * Shows two car slots for a side-by-side comparison, filled from selections saved in
 * SessionPreference, and builds the comparison tabs once both slots are valid. onCreateView
 * inflates the layout, binds views through getIds, then copies each saved brand, model, variant
 * and image into its slot. Tapping a slot opens SelectBrandActivity tagged with the slot; tapping
 * Compare runs checkValidation and, on success, calls compareCars, which fills a ViewPager with
 * General, Feature and Specification tabs and links it to a TabLayout. The tabs receive car1Make
 * and car2Make, which are only set when onCreateView finds a saved brand for that slot.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.compare.SelectBrandActivity;
import com.nortator.globerewardz.adapter.CompareCarsAdapter;
import com.nortator.globerewardz.fragment.compare_cars.CompareFeatureFragment;
import com.nortator.globerewardz.fragment.compare_cars.CompareGenralFragment;
import com.nortator.globerewardz.fragment.compare_cars.CompareSpecificationFragment;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.squareup.picasso.Picasso;

public class NewCompareFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = NewCompareFragment.class.getSimpleName() ;
    private LinearLayout mCar1DetailLay,mCar2DetailLay;
    private TextView mSelectCar1,mCompareCar1Name, mCompareCar2Name,mCompareCar1Model,mCompareCar2Model,mCompareCar1Variant,
            mCompareCar2Variant,mCar1Name,mCar2Name,mSelectCar2;
    /**
     * car1Make, car1Model and car1Version (and the car2 set) are copied from the slot text views
     * in onCreateView, so they stay null for a slot with no saved brand.
     */
    private String car1Make,car2Make,car1Model,car2Model,car1Version,car2Version,mselectedVersion;
    private Button btnCompare;
    private LinearLayout mCompareCar1Layout, mCompareCar2Layout,compareFeatureLay,car_name_lay;
    private String mSelectedMake,mSelectedModel;
    private TabLayout tablayoutCompare;
    private ViewPager viewpagerCompare;
    private View view;
    private ImageView img_car1,img_car2;
    private String make2,model2,version2,make,model,version,version3,car1,car2,mSelectedMakeStart,modelImage1,modelImage2;
    private int count = 0;

    /**
     * Source of both saved selections; read in onCreateView, again on Compare for the heading
     * text, and in checkValidation for the variant ids.
     */
    private SessionPreference preference;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because getIds and compareCars look up their views through it after this
        // method.
        view = inflater.inflate(R.layout.frag_new_compare, container, false);
        preference = new SessionPreference(getActivity());
        // Must run before the try block, since it assigns the slot text views, layouts and images
        // used there. If any of them is null, the NullPointerException is caught and printed and
        // the partly filled view is still returned.
        getIds();
        try {
            // General-tab headings; they stay blank until a successful Compare sets them to
            // "Model( Variant )".
            mCar1Name = (TextView) view.findViewById(R.id.txt_car1_general);
            mCar2Name = (TextView) view.findViewById(R.id.txt_car2_general);

            // When both brands are saved with equal variant ids, this only warns; both slots
            // are still filled below. checkValidation repeats the same check before comparing.
            if (!preference.getBrand1().equals("") && !preference.getBrand2().equals("")) {
                if (preference.getVariantId1().equals(preference.getVariantId2())) {
                    Toast.makeText(getActivity(), "Please Select different Variant", Toast.LENGTH_SHORT).show();
                }
            }


            // An empty saved brand means the slot was never chosen, so it keeps its "select car"
            // prompt and its detail layout stays as inflated.
            if (!preference.getBrand1().equals("")) {
                mCompareCar1Name.setText(preference.getBrand1());
                Log.d("mCompareCar1Name_pref", "" + mCompareCar1Name.getText());
                // car1Make is what the later comparison tabs receive as "car1Name".
                car1Make = "" + mCompareCar1Name.getText();
                mCompareCar1Model.setText(preference.getModel1());
                car1Model = "" + mCompareCar1Model.getText();
                mCompareCar1Variant.setText(preference.getVariant1());
                car1Version = "" + mCompareCar1Variant.getText();
                mCar1DetailLay.setVisibility(View.VISIBLE);
                // INVISIBLE hides the prompt but keeps its space in the layout, unlike GONE.
                mSelectCar1.setVisibility(View.INVISIBLE);
                img_car1.setVisibility(View.VISIBLE);
                // A brand can be saved without an image; the image view is then shown with
                // whatever it was inflated with.
                if (!preference.getImage1().isEmpty()) {
                    Picasso.with(getActivity()).load(preference.getImage1()).into(img_car1);
                }

            }


            if (!preference.getBrand2().equals("")) {
                mCompareCar2Name.setText(preference.getBrand2());
                car2Make = "" + mCompareCar2Name.getText();
                mCompareCar2Model.setText(preference.getModel2());
                car2Model = "" + mCompareCar2Model.getText();
                mCompareCar2Variant.setText(preference.getVariant2());
                car2Version = "" + mCompareCar2Variant.getText();
                mCar2DetailLay.setVisibility(View.VISIBLE);
                mSelectCar2.setVisibility(View.INVISIBLE);
                img_car2.setVisibility(View.VISIBLE);
                if (!preference.getImage2().isEmpty()) {
                    Picasso.with(getActivity()).load(preference.getImage2()).into(img_car2);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Besides binding views, hides the compare area and the car-name bar so they appear only after
     * a successful Compare.
     */
    private void getIds() {
        btnCompare = (Button) view.findViewById(R.id.btn_compare);
        btnCompare.setOnClickListener(this);
        compareFeatureLay = (LinearLayout) view.findViewById(R.id.compare_feature_lay);
        compareFeatureLay.setVisibility(View.GONE);
        mCompareCar1Layout=(LinearLayout)view.findViewById(R.id.lay_compare_car_1);
        mCompareCar1Layout.setOnClickListener(this);
        mCompareCar2Layout=(LinearLayout)view.findViewById(R.id.lay_compare_car_2);
        mCompareCar2Layout.setOnClickListener(this);
        mCar1DetailLay=(LinearLayout)view.findViewById(R.id.lay_car1_detail);
        mCar2DetailLay=(LinearLayout)view.findViewById(R.id.lay_car2_detail);
        mCompareCar1Name=(TextView)view.findViewById(R.id.txt_comp_car_name);
        mCompareCar1Model=(TextView)view.findViewById(R.id.txt_comp_car_model);
        mCompareCar2Name=(TextView)view.findViewById(R.id.txt_comp_car2_name);
        mCompareCar2Model=(TextView)view.findViewById(R.id.txt_comp_car2_model);
        mCompareCar1Variant=(TextView)view.findViewById(R.id.txt_comp_car_variant);
        mCompareCar2Variant=(TextView)view.findViewById(R.id.txt_comp_car2_variant);
        mSelectCar1=(TextView)view.findViewById(R.id.txt_slct_car1);
        mSelectCar2=(TextView)view.findViewById(R.id.txt_slct_car2);
        car_name_lay=(LinearLayout)view.findViewById(R.id.car_name_lay);
        car_name_lay.setVisibility(View.GONE);
        img_car2=(ImageView)view.findViewById(R.id.img_2);
        img_car1=(ImageView)view.findViewById(R.id.img_1);
    }


    @Override
    public void onClick(View view) {
        // Both slot layouts and the Compare button share this listener; other ids fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.lay_compare_car_1:
                Intent intent = new Intent(getActivity(), SelectBrandActivity.class);
                // The "carType" extra marks the request as coming from the first slot; the second
                // slot sends "car2".
                intent.putExtra("carType", "car1");
                startActivity(intent);
                break;

            case R.id.lay_compare_car_2:
                Intent mIntent = new Intent(getActivity(), SelectBrandActivity.class);
                mIntent.putExtra("carType", "car2");
                startActivity(mIntent);
                break;


            case R.id.btn_compare:
                // On success the headings become model plus variant, e.g. model "City" and variant
                // "VX" give "City( VX )". The Compare button is then hidden, so the tabs are built
                // once per view.
                if (checkValidation()==true){
                    mCar1Name.setText(preference.getModel1()+"( "+preference.getVariant1()+" )");
                    mCar2Name.setText(preference.getModel2()+"( "+preference.getVariant2()+" )");
                    compareFeatureLay.setVisibility(View.VISIBLE);
                    btnCompare.setVisibility(View.GONE);
                    car_name_lay.setVisibility(View.VISIBLE);
                    compareCars();
                }
                break;
        }


    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. An empty first
     * slot gives "You have not selected any car" even if the second is filled, and the variant ids
     * are compared only when both names are present.
     */
    public boolean checkValidation() {
        boolean result=false;
        if (mCompareCar1Name.getText().toString().isEmpty()) {
            Toast.makeText(getContext(),"You have not selected any car",Toast.LENGTH_SHORT).show();

        }
        else if (mCompareCar2Name.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Please select second car to proceed", Toast.LENGTH_SHORT).show();
        }
        else if(preference.getVariantId1().equals(preference.getVariantId2())){
            Toast.makeText(getActivity(), "Please Select different Variant", Toast.LENGTH_SHORT).show();
        }else {
            result=true;
        }



        return result;
    }

    /**
     * The pager gets its adapter before setupWithViewPager is called, so the tabs take their
     * titles from the adapter.
     */
    private void compareCars(){
        viewpagerCompare=(ViewPager)view.findViewById(R.id.viewpager_compare);
        setUpViewPager(viewpagerCompare);
        tablayoutCompare=(TabLayout)view.findViewById(R.id.tablayout_compare);
        tablayoutCompare.setupWithViewPager(viewpagerCompare);
    }

    private void setUpViewPager(ViewPager viewpagerCompare) {
        CompareCarsAdapter adapter=new CompareCarsAdapter(getFragmentManager());
        Bundle bundle1 = new Bundle();
            // The General tab gets car 1's displayed name. The later tabs receive car1Make, the
            // same text.
            bundle1.putString("car1Name",mCompareCar1Name.getText().toString());
            bundle1.putString("car2Name",car2Make);
        CompareGenralFragment fragobj1=CompareGenralFragment.newInstance(bundle1);
        fragobj1.setArguments(bundle1);
        // Titles pair with fragments in the order added: "General", then "Feature" for
        // CompareFeatureFragment, then "Specification" for CompareSpecificationFragment.
        adapter.addFragment(fragobj1,"General");
        Bundle bundle=new Bundle();
        bundle.putString("car1Name",car1Make);
        bundle.putString("car2Name",car2Make);
        CompareFeatureFragment fragobj=CompareFeatureFragment.newInstance(bundle);
        fragobj.setArguments(bundle);
        adapter.addFragment(fragobj,"Feature");
        Bundle bundle2=new Bundle();
        bundle2.putString("car1Name",car1Make);
        bundle2.putString("car2Name",car2Make);
        CompareSpecificationFragment fragobj2=CompareSpecificationFragment.newInstance(bundle2);
        fragobj2.setArguments(bundle2);
        adapter.addFragment(fragobj2,"Specification");
       // Attached only after all three fragments are added, so the pager starts with the full set
       // of tabs.
       viewpagerCompare.setAdapter(adapter);
    }




}
