/*
 * Shows cart entries in a RecyclerView, each row with name, price, quantity, image and four
 * buttons. The plus and minus buttons change only the quantity shown in the row. Update sends that
 * shown quantity to UpdateCartApi. Delete calls DeleteCartItemApi and removes the row from the
 * local list at once, without waiting for the reply. Results reach the host through
 * OnDataChangeListener as the actions "Update", "Delete" and "empty", and the callbacks read the
 * progress dialog and session preference fields that each bind reassigns.
 */
package com.nortator.globerewardz.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.DeleteCartItemApi;
import com.nortator.globerewardz.api.UpdateCartApi;
import com.nortator.globerewardz.model.MyCartModal;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {
    private static final String TAG = CartAdapter.class.getSimpleName();
    /**
     * Holds the quantity computed by the latest plus or minus click; one field is shared by all
     * rows and overwritten on each click.
     */
    private int count = 1;
    private OnDataChangeListener onDataChangeListener;
    private ArrayList<MyCartModal> myCartModals;
    private Context context;
    private SessionPreference preference;
    private ProgressDialog pd;

    public CartAdapter(ArrayList<MyCartModal> myCartModals, Context context, OnDataChangeListener onDataChangeListener) {
        this.myCartModals = myCartModals;
        this.context = context;
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ecommerce_cart_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MyCartModal modal = myCartModals.get(position);
        holder.txt_cart_item_name.setText(modal.getItemName());
        holder.txt_cart_item_price.setText(modal.getItemPrice());
        holder.txt_cart_product_quantity.setText(modal.getQuantity());
        // Both fields are replaced on every bind, and the click and API callbacks read them when
        // they run, so they see the instances from the latest bind.
        preference = new SessionPreference(context);
        pd = new ProgressDialog(context);
        pd.setMessage("Please Wait");
        Picasso.with(context.getApplicationContext()).load(modal.getProductImage()).into(holder.image_cart);
        holder.btn_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining stock is inventory minus sold, both parsed from strings. For example,
                // inventory "10" and sold "7" give 3, so a shown quantity of 3 would become 4 and
                // is refused with a toast. Non-numeric text throws NumberFormatException.
                int productRemaining = Integer.parseInt(modal.getInventory()) - Integer.parseInt(modal.getProductSold());
                // The new quantity is based on the row's text, not the model, so repeated clicks
                // build on what the row currently shows.
                count = Integer.parseInt(holder.txt_cart_product_quantity.getText().toString()) + 1;
                if (count > productRemaining) {
                    Toast.makeText(context.getApplicationContext(), "Not enough product for add", Toast.LENGTH_SHORT).show();
                } else {
                    holder.txt_cart_product_quantity.setText("" + count);

                }
            }
        });

        holder.btn_cart_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quantity never goes below 1
                if (Integer.parseInt(holder.txt_cart_product_quantity.getText().toString()) == 1) {

                } else {
                    // For example, a shown "3" becomes "2"; at "1" the click above does nothing.
                    count = Integer.parseInt(holder.txt_cart_product_quantity.getText().toString()) - 1;
                    {
                        holder.txt_cart_product_quantity.setText("" + count);
                    }

                }
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server delete is started and the row is removed locally straight away, using
                // the position captured when this row was bound.
                remove(preference.getLoyaltyId(), modal.getCartId());
                myCartModals.remove(position);
                notifyItemRemoved(position);
                // Rebinds the rows from the removed position onward, so their click handlers
                // capture their new positions.
                notifyItemRangeChanged(position, myCartModals.size());
            }
        });

        holder.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either UpdateCart callback dismisses this dialog.
                pd.show();
                Log.v("QUANTITY", holder.txt_cart_product_quantity.getText().toString());
                // Sends the quantity shown in the row, which can differ from the model's quantity
                // after plus or minus clicks.
                UpdateCart(preference.getLoyaltyId(), modal.getProductId(), holder.txt_cart_product_quantity.getText().toString());
            }
        });
    }

    /**
     * On success it toasts, dismisses the dialog and reports "Update" so the host can refresh. On
     * failure it dismisses the dialog and shows a toast only for one known server message.
     */
    private void UpdateCart(String loyaltyId, String productId, String quantity) {
        UpdateCartApi updateCartApi = new UpdateCartApi(productId, loyaltyId, quantity, new UpdateCartApi.OnUpdateCartListner() {
            @Override
            public void updateCartSuccess() {
                Toast.makeText(context, "Cart Successfully Updated", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                onDataChangeListener.onDataChanged("Update");
            }

            @Override
            public void updateCartFailed(String msg) {
                pd.dismiss();
                // Only this exact message becomes a user toast; any other failure just closes the
                // dialog.
                if (msg.equals("Given Quantity exceeded Available Product Quantity")) {
                    Toast.makeText(context, "Quantity is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void remove(String loyaltyId, String cartId) {
        DeleteCartItemApi deleteCartItemApi = new DeleteCartItemApi(cartId, loyaltyId, new DeleteCartItemApi.OnCartDeleteListner() {
            @Override
            public void deleteCartSuccess() {
                pd.dismiss();
                Toast.makeText(context, "Successfully Deleted", Toast.LENGTH_SHORT).show();
                onDataChangeListener.onDataChanged("Delete");
                // This is checked against the local list, which the Delete click has already
                // shrunk, so removing the last row yields "Delete" followed by "empty".
                if (myCartModals.size() == 0) {
                    onDataChangeListener.onDataChanged("empty");
                }
            }

            @Override
            public void deleteCartFailed(String msg) {
                pd.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return myCartModals.size();
    }


    /**
     * The action is one of "Update", "Delete" or "empty" from this adapter.
     */
    public interface OnDataChangeListener {
        void onDataChanged(String action);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image_cart;
        private TextView txt_cart_item_name, txt_cart_item_price, txt_cart_product_quantity;
        private Button btn_update, btn_delete, btn_cart_add, btn_cart_remove;
        public MyViewHolder(View view) {
            super(view);
            image_cart = (ImageView) view.findViewById(R.id.image_cart);
            txt_cart_item_name = (TextView) view.findViewById(R.id.txt_cart_item_name);
            txt_cart_item_price = (TextView) view.findViewById(R.id.txt_cart_item_price);
            txt_cart_product_quantity = (TextView) view.findViewById(R.id.txt_cart_product_quantity);
            btn_update = (Button) view.findViewById(R.id.btn_update);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
            btn_cart_add = (Button) view.findViewById(R.id.btn_cart_add);
            btn_cart_remove = (Button) view.findViewById(R.id.btn_cart_remove);
            // Overwrites the adapter's context field with the row view's context, replacing the
            // one given to the constructor.
            context = view.getContext();

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    }
}
