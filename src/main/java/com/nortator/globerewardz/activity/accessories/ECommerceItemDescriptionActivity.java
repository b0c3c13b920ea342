/*
 * Shows one e-store product's details, lets the user pick a quantity, adds it to the cart, and
 * keeps a cart badge count in step. onCreate reads the product id and stock figures from the
 * launching intent and binds the views. Each onResume shows the progress dialog and starts two
 * requests: the product-detail request fills the text, image and add-to-cart button, and the
 * cart-list request sets the badge. The add-to-cart click either creates a cart entry or raises
 * the existing quantity, depending on cartStatus, and each success refreshes the badge. The cart
 * screens are opened with the associate id, which is set only by the detail response and stays
 * null until it arrives.
 */
package com.nortator.globerewardz.activity.accessories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.AddToCartApi;
import com.nortator.globerewardz.api.CartListApi;
import com.nortator.globerewardz.api.EComProductDetailApi;
import com.nortator.globerewardz.api.UpdateCartApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.helper.ProportionalImageView;
import com.nortator.globerewardz.preferences.SessionPreference;

public class ECommerceItemDescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ECommerceItemDescriptionActivity.class.getSimpleName();
    private ProportionalImageView img_product_image;
    private TextView txt_product_name, txt_product_price, txt_product_type, txt_product_desc, txt_product_quantity,

            toolbarTitle, txt_inventory_item, txtProductN0s;
    private Button btn_add_cart, btn_buy_now, btn_add, btn_remove;
    private WebView web_description;
    /**
     * Quantity the user has picked, starting at 1. btn_add raises it up to the stock figure,
     * btn_remove lowers it while it is not 1, and every change is written to txt_product_quantity
     * so the text and the field stay equal.
     */
    private int count = 1;
    private Toolbar toolbar;
    private SessionPreference preference;
    private ProgressDialog pd;
    /**
     * cartStatus holds either "false" (product not yet in cart) or a number as text (quantity
     * already in cart), which the add-to-cart click relies on. Each successful add or update sets
     * it too.
     */
    private String productId, associateId, cartStatus, inventory, totalInventory, totalSold;
    private ImageView mCartImg;
    private FloatingActionButton mCart;
    /**
     * Last item count reported by the cart list. It is mirrored into the badge text, which the
     * cart-opening handlers compare with "0".
     */
    private int productNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_item_description);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        preference = new SessionPreference(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");

        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        inventory = intent.getStringExtra("inventory");
        totalInventory = intent.getStringExtra("totalInventory");
        totalSold = intent.getStringExtra("totalSold");


        getIds();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the detail callbacks dismiss this dialog; the cart-count request below never
        // touches it.
        pd.show();
        getEComDesc();
        // Runs on every resume, not only on first creation, so the badge reflects changes made on
        // the cart screen after the user comes back.
        getproductNumber();
    }

    private void getEComDesc() {
        new EComProductDetailApi(productId, preference.getLoyaltyId(), new EComProductDetailApi.OnProductDetailListener() {

            @Override
            public void onProductDetailSuccess(String productid,String productTypeId, String productName, String productTypeName, String associateName, String price, String productImage, String productDescription, String productSpecification, String productState, String associatId, String cartstatus) {

                new DownloadImageTask(img_product_image)
                        .execute(productImage);

                // The server's value decides which branch the add-to-cart click takes, so it must
                // be stored before that button becomes usable.
                cartStatus = cartstatus;

                Log.d("cartstatus",  cartstatus);
                txt_product_name.setText(productName);
                txt_product_price.setText(price);
                txt_product_type.setText(productTypeName);
                txt_product_desc.setText(productDescription);
                associateId = associatId;
                // The id from the response replaces the one from the intent, and later add and
                // update requests send this one.
                productId = productid;

                // The stock test uses the intent's inventory extra, not a field from the response;
                // "0" turns the button into a non-clickable "Out of Stock" label.
                if (inventory .equals("0")) {
                    btn_add_cart.setText("Out of Stock");
                    btn_add_cart.setClickable(false);
                } else {
                    btn_add_cart.setBackgroundColor(Color.parseColor("#9C0304"));
                    btn_add_cart.setText("Add to Cart");
                    btn_add_cart.setTextColor(getResources().getColor(R.color.white));

                    btn_add_cart.setClickable(true);
                }

                pd.dismiss();

            }

            @Override
            public void onProductDetailFailed(String msg) {

                pd.dismiss();
            }

            @Override
            public void emptyData() {
                pd.dismiss();
            }
        });
    }



    private void getIds() {

        img_product_image = (ProportionalImageView) findViewById(R.id.img_product_image);
        txt_product_name = (TextView) findViewById(R.id.txt_product_name);
        txt_product_price = (TextView) findViewById(R.id.txt_product_price);
        txt_product_type = (TextView) findViewById(R.id.txt_product_type);
        txt_product_desc = (TextView) findViewById(R.id.txt_product_desc);
        txt_product_quantity = (TextView) findViewById(R.id.txt_product_quantity);
        // Starts the quantity text at 1. btn_remove parses this text back, and addCartAction sends
        // it as the quantity.
        txt_product_quantity.setText(count + "");

        txt_inventory_item = (TextView) findViewById(R.id.txt_inventory_item);
        // The stock line is built once from the intent extra and is not updated after cart
        // changes.
        txt_inventory_item.setText(inventory+ " Items left");

        btn_add_cart = (Button) findViewById(R.id.btn_add_cart);
        // All buttons and the cart icons share onClick, which dispatches on the view id.
        btn_add_cart.setOnClickListener(this);
        btn_buy_now = (Button) findViewById(R.id.btn_buy_now);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_remove = (Button) findViewById(R.id.btn_remove);


        btn_buy_now.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_remove.setOnClickListener(this);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.txt_title);
        toolbarTitle.setText("E-Store");
        txtProductN0s   = (TextView)findViewById(R.id.cart_badge);
        mCartImg    = (ImageView)findViewById(R.id.img_cart);
        mCartImg.setOnClickListener(this);
        mCart   = (FloatingActionButton)findViewById(R.id.fab_cart);
        mCart.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remove:
                // Keeps the quantity at 1 or more. For example, from "2" the text is parsed, count
                // becomes 1 and is shown, and further taps do nothing.
                if (count != 1) {
                    count = Integer.parseInt(txt_product_quantity.getText().toString());
                    Log.d(TAG, count + "");
                    count = count - 1;
                    txt_product_quantity.setText(count + "");
                }
                break;
            case R.id.btn_add:
                Log.d("inventory",txt_product_quantity.getText().toString()+"     "+inventory);
                // Increments first, then rolls back if the stock is exceeded. With inventory "3"
                // and count 3, count becomes 4, which is more than 3, so it returns to 3 and a
                // toast is shown.
                count = count + 1;
                if(count > Integer.parseInt(inventory)){
                    count = count - 1;
                    Toast.makeText(getApplicationContext(),"Not enough product for add", Toast.LENGTH_SHORT).show();
                }
                else{
                    txt_product_quantity.setText(count + "");
                }
                break;
            // Buy Now opens the cart screen directly. It does not add the current product and
            // skips the empty-cart check used by the cart icons.
            case R.id.btn_buy_now:
                Intent intent = new Intent(this, ECommerceCartActivity.class);
                intent.putExtra("associateId", associateId);

                startActivity(intent);
                break;

            case R.id.btn_add_cart:
                // "false" means the product is not yet in the cart, so a new entry is created with
                // the shown quantity. Otherwise cartStatus is the quantity already held, and the
                // update sends the sum. For example, cartStatus "2" with count 3 sends "5".
                if (cartStatus.equals("false")) {
                    addCartAction();
                } else {
                    int quantity = Integer.parseInt(cartStatus) + count;
                    UpdateCart(preference.getLoyaltyId(), productId, String.valueOf(quantity));
                }
                // The dialog is shown after the request starts; both the success and failure
                // callbacks of each request dismiss it.
                pd.show();
                break;

            case R.id.fab_cart:
            case R.id.img_cart:
                // The badge text is "0" when the cart-list request has reported zero items; in
                // that case a toast appears instead of the cart screen.
                if(!txtProductN0s.getText().toString().equals("0")){
                    Intent cartIntent = new Intent(this, ECommerceCartActivity.class);
                    cartIntent.putExtra("associateId", associateId);

                    startActivity(cartIntent);
                }
                else{
                    Toast.makeText(this, "Cart is Empty", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * Sends the absolute new quantity, not a difference, which is why the caller adds count to the
     * stored cart quantity first.
     */
    private void UpdateCart(String loyaltyId, final String productId, final String quantity) {

        new UpdateCartApi(productId, loyaltyId, quantity, new UpdateCartApi.OnUpdateCartListner() {
            @Override
            public void updateCartSuccess() {
                Toast.makeText(ECommerceItemDescriptionActivity.this, "Successfully Added to cart", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                // The cart now holds the quantity sent, so a further add raises it from there.
                cartStatus = quantity;
                getproductNumber();
            }

            @Override
            public void updateCartFailed(String msg) {
                pd.dismiss();
                // Only this exact server message produces a toast; any other failure just closes
                // the dialog.
                if (msg.equals("Given Quantity exceeded Available Product Quantity")) {
                    Toast.makeText(ECommerceItemDescriptionActivity.this, "Quantity is not available", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void addCartAction() {

        // Sends the displayed quantity text, which equals count because every change to count is
        // written to that text.
        new AddToCartApi(productId, txt_product_quantity.getText().toString(), preference.getLoyaltyId(), new AddToCartApi.OnAddCartListner() {
            @Override
            public void addCartSuccess() {
                Toast.makeText(getApplicationContext(), "Successfully Added to cart", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                // The product is in the cart now with the displayed quantity, so a further add
                // updates it.
                cartStatus = txt_product_quantity.getText().toString();
                getproductNumber();
            }

            @Override
            public void addCartFailed(String msg) {
                pd.dismiss();
            }
        });

    }

    /**
     * Only ProductListCount is acted on here; it feeds the cart badge. The other callbacks are
     * left empty on purpose for this screen.
     */
    private void getproductNumber() {
        Log.d("GetProductNo", "GetProductNo");
        new CartListApi(preference.getLoyaltyId(), new CartListApi.OnCartListListner() {
            @Override
            public void CartListSuccess(String cartId, String productId, String quantity, String productName, String productState, String productImage, String price,String inventory,String productSold,int productRemaining) {

            }

            @Override
            public void CartListFailed(String msg) {

            }


            @Override
            public void CartListEmpty() {

            }

            @Override
            public void ProductListCount(int number) {
                Log.d("number", "" + number);
                productNumbers = number;
                txtProductN0s.setText("" + productNumbers);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so nothing is added to the options menu
        // here.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        switch (item.getItemId()) {
            case R.id.menu_ecom_cart:

                // Same empty-cart test as the cart icons. The method returns false when the cart
                // is empty and no screen opens.
                if(!txtProductN0s.getText().toString().equals("0")){
                    Intent intent = new Intent(this, ECommerceCartActivity.class);
                    intent.putExtra("associateId", associateId);
                    startActivity(intent);
                    value = true;
                }
                else {
                    Toast.makeText(this, "Cart is Empty", Toast.LENGTH_SHORT).show();
                value = false;
                }
                break;
            default:
                value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back animation pairs with the entry animation set in onCreate.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
