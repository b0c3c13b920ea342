package com.nortator.globerewardz.fragment.mycars;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.SellCarApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.helper.TakingPictureHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * Form for putting the card's car ("cardId") up for sale: kms, state, price, colour, owner,
 * comment and a photo. Until a photo is taken with the camera, the model image from "image1" is
 * the picture that gets uploaded.
 */
public class SellYourCarFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = SellYourCarFragment.class.getSimpleName();
    private View view;
    private LinearLayout mLayParent;
    private TextView mCarName, mCarVariant;
    private ImageView mDefaultImage;
    private EditText mKms, mState, mPrice, mColor, mOwner, mComment;
    private Button mTakePhoto, mSubmit;
    private ProgressDialog pd;
    private String id, mBrand, mModel, mVariant, image1;
    /**
     * Number of photos taken with the camera; SellCarApi only logs it.
     */
    private int photoCount = 0;

    public static SellYourCarFragment newInstance(Bundle bundle) {
        SellYourCarFragment fragment = new SellYourCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sell_your_car, container, false);

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");

        // Without an arguments bundle the exception is caught and the values stay null.
        try {
            mBrand = getArguments().getString("brand");
            mModel = getArguments().getString("model");
            mVariant = getArguments().getString("variant");
            image1 = getArguments().getString("image1");
            id = getArguments().getString("cardId");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        getUId();

        mCarName.setText(mBrand + "( " + mModel + " )");
        mCarVariant.setText(mVariant);

        // The model image fills mDefaultImage until the camera replaces it; with no image URL the
        // placeholder stays.
        Picasso.with(getActivity()).load(image1).placeholder(R.drawable.ic_car_placeholder).into(mDefaultImage);

        return view;
    }

    private void getUId() {
        mLayParent = (LinearLayout) view.findViewById(R.id.lay_sell_car);
        mCarName = (TextView) view.findViewById(R.id.txt_sell_car_name);
        mCarVariant = (TextView) view.findViewById(R.id.txt_sell_car_variant);
        mDefaultImage = (ImageView) view.findViewById(R.id.img_sell_car);

        mKms = (EditText) view.findViewById(R.id.edt_kms);
        mState = (EditText) view.findViewById(R.id.edt_state);
        mPrice = (EditText) view.findViewById(R.id.edt_price);
        mColor = (EditText) view.findViewById(R.id.edt_color);
        mOwner = (EditText) view.findViewById(R.id.edt_owner);
        mComment = (EditText) view.findViewById(R.id.edt_comment);

        mTakePhoto = (Button) view.findViewById(R.id.btn_take_photo);
        mTakePhoto.setOnClickListener(this);
        mSubmit = (Button) view.findViewById(R.id.btn_submit_sell);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                captureImage();
                break;
            case R.id.btn_submit_sell:
                Helper.hideSoftKeyboard(getActivity());
                if (checkValidation()) {
                    sellCar();
                }
                break;
        }
    }

    /**
     * The camera writes the photo to TakingPictureHelper's fixed file, so each capture replaces
     * the previous one.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = TakingPictureHelper.getOutputMediaFile(TakingPictureHelper.MEDIA_TYPE_IMAGE);
        // The helper gives no file when its folder cannot be made; the camera is not started then.
        if (photo == null) {
            Helper.showSnakBar("Unable to save the photo", mLayParent);
            return;
        }
        // A content:// URI for the helper's file, writable by the camera app (a file:// URI is refused).
        Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.nortator.globerewardz.fileprovider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TakingPictureHelper.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TakingPictureHelper.CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            File file = TakingPictureHelper.getOutputMediaFile(TakingPictureHelper.MEDIA_TYPE_IMAGE);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // Cameras often store the picture sideways with an EXIF orientation; it is turned
            // upright before it is shown and uploaded.
            try {
                ExifInterface exif = new ExifInterface(file.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    bitmap = TakingPictureHelper.rotateImage(bitmap, 90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    bitmap = TakingPictureHelper.rotateImage(bitmap, 180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    bitmap = TakingPictureHelper.rotateImage(bitmap, 270);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A pending Picasso load of the model image must not overwrite the photo.
            Picasso.with(getActivity()).cancelRequest(mDefaultImage);
            mDefaultImage.setImageBitmap(bitmap);
            photoCount++;
        }
    }

    /**
     * Kms, state and price are required; the first empty one shows a snackbar.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        if (mKms.getText().toString().trim().isEmpty()) {
            Helper.showSnakBar("Enter Kms Driven", mLayParent);
        } else if (mState.getText().toString().trim().isEmpty()) {
            Helper.showSnakBar("Enter State", mLayParent);
        } else if (mPrice.getText().toString().trim().isEmpty()) {
            Helper.showSnakBar("Enter Price", mLayParent);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void sellCar() {
        pd.show();
        Log.d(TAG, "photos " + photoCount);
        // This form has the one picture, so it goes as the first image and the other two slots
        // stay empty.
        new SellCarApi(photoCount, getActivity(), id,
                mKms.getText().toString().trim(),
                mState.getText().toString().trim(),
                mPrice.getText().toString().trim(),
                mColor.getText().toString().trim(),
                mOwner.getText().toString().trim(),
                mComment.getText().toString().trim(),
                mDefaultImage, null, null, mDefaultImage,
                new SellCarApi.OnClassifiedListListner() {
                    @Override
                    public void OnClassifiedListSuccess(String sellId) {
                        pd.dismiss();
                        Helper.showSnakBar("Your car has been submitted for sale", mLayParent);
                        mKms.setText("");
                        mState.setText("");
                        mPrice.setText("");
                        mColor.setText("");
                        mOwner.setText("");
                        mComment.setText("");
                    }

                    @Override
                    public void onClassifiedListFailed(String msg) {
                        pd.dismiss();
                        Helper.showSnakBar(msg, mLayParent);
                    }
                });
    }
}
