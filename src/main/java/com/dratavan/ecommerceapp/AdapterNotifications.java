/*
 * Binds notification rows, each showing a title, a message and an icon chosen by the entry's type
 * string. The message, coupon_code, myorder, order_returned and webpage types, and any unknown or
 * missing type, get bundled drawables. The product, new_product, sale_product and offer types load
 * a remote image built from the webimage string resource and the entry's img. A tap dispatches on
 * the same type: to product screens, to order screens, to a category listing or a web page, or to
 * copying a coupon to the clipboard.
 */
package com.dratavan.ecommerceapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;

public class AdapterNotifications extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    List<DataNotification> data = Collections.emptyList();
    DataShopingCart current;
    int currentPos = 0;
    /**
     * Reassigned on every bind and used only within that bind; it does not keep pointing at any
     * particular row.
     */
    MyHolder myHolder;
    DatabaseHandler db;

    // create constructor to initialize context and data
    public AdapterNotifications(Context context, List<DataNotification> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_notifications, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        myHolder = (MyHolder) holder;
        // Final so the click listener below can read this entry; each rebind installs a fresh
        // listener holding the new entry.
        final DataNotification current = data.get(position);
        myHolder.title.setText(current.title);
        myHolder.message.setText(current.message);

        // A recycled row may still have an image load pending from its earlier notification.
        Glide.clear(myHolder.imgview);
        // The null test keeps equals from throwing. A null, empty or unlisted type such as "promo"
        // falls through every branch to the last else, and since branches are tested top to bottom
        // only the first match applies.
        if (current.type != null && !current.type.isEmpty() && current.type.equals("message")) {

            myHolder.imgview.setImageResource(R.drawable.minotifications);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("product")) {

            // Load Image into imageview using glide
            Glide.with(context).load(context.getString(R.string.webimage) + current.img)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks return false, leaving Glide to set the loaded image, or
                        // apply its error handling, on the view; these rows have no spinner to
                        // hide.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(myHolder.imgview);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("new_product")) {

            // Load Image into imageview using glide
            Glide.with(context).load(context.getString(R.string.webimage) + current.img)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // New-product notifications load their picture by the same rule: webimage
                        // resource followed by img.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(myHolder.imgview);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("sale_product")) {

            // Load Image into imageview using glide
            Glide.with(context).load(context.getString(R.string.webimage) + current.img)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Sale notifications also fetch webimage plus img, with no extra handling
                        // in either callback.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(myHolder.imgview);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("coupon_code")) {

            // Coupon rows use a fixed icon; their message text is what a tap copies.
            myHolder.imgview.setImageResource(R.drawable.nf_coupon_code);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("myorder")) {

            // myorder rows show the shipped-order icon.
            myHolder.imgview.setImageResource(R.drawable.nf_order_shipped);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("order_returned")) {

            myHolder.imgview.setImageResource(R.drawable.nf_order_returned);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("offer")) {

            // Load Image into imageview using glide
            Glide.with(context).load(context.getString(R.string.webimage) + current.img)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Offer rows fetch their picture from webimage plus img, like the product
                        // kinds.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into(myHolder.imgview);

        } else if (current.type != null && !current.type.isEmpty() && current.type.equals("webpage")) {

            // webpage rows share the general icon with message rows; their URL matters only on
            // tap.
            myHolder.imgview.setImageResource(R.drawable.minotifications);

        } else {
            // Default for null, empty or unrecognised types, so every row ends up with some icon.
            myHolder.imgview.setImageResource(R.drawable.minotifications);

        }


        // Set on the whole row rather than the image, and replaced on each bind.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on message rows do nothing, as do taps on any other type, including null.
                if (current.type != null && !current.type.isEmpty() && current.type.equals("message")) {

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("product")) {

                    // For product, new_product and sale_product alike, navigation is sent as the
                    // product id under "pid".
                    Intent intent=new Intent(v.getContext(), ProductView_Online.class);
                    intent.putExtra("pid",current.navigation);
                    context.startActivity(intent);

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("new_product")) {

                    Intent intent=new Intent(v.getContext(), ProductView_Online.class);
                    intent.putExtra("pid",current.navigation);
                    context.startActivity(intent);

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("sale_product")) {

                    Intent intent=new Intent(v.getContext(), ProductView_Online.class);
                    intent.putExtra("pid",current.navigation);
                    context.startActivity(intent);

                }  else if (current.type != null && !current.type.isEmpty() && current.type.equals("coupon_code")) {

                    // The clip is labelled "Coupon Code" and holds the message. For a message of
                    // "SAVE10" the clipboard then holds "SAVE10", and a short toast confirms.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Coupon Code", current.message);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Coupon Code Copied", Toast.LENGTH_SHORT).show();

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("myorder")) {

                    // For myorder, navigation is passed on under "uid".
                    Intent intent=new Intent(v.getContext(), MyOrdersActivity.class);
                    intent.putExtra("uid",current.navigation);
                    context.startActivity(intent);

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("order_returned")) {

                    // order_returned also sends navigation as "uid", to the return-request screen.
                    Intent intent=new Intent(v.getContext(), ProductsReturnRequestActivity.class);
                    intent.putExtra("uid",current.navigation);
                    context.startActivity(intent);

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("offer")) {

                    // Offer rows treat navigation as a category id and reuse the notification
                    // title as that category's name.
                    Intent intent=new Intent(v.getContext(), ProductsActivity.class);
                    intent.putExtra("cat_id",current.navigation);
                    intent.putExtra("cat_name",current.title);
                    context.startActivity(intent);

                } else if (current.type != null && !current.type.isEmpty() && current.type.equals("webpage")) {

                    // The row's title goes along as "title" next to the URL.
                    Intent intent=new Intent(v.getContext(), WebPageActivity.class);
                    // As in the system notification, navigation carries the page URL.
                    intent.putExtra("title",current.title);
                    intent.putExtra("url",current.navigation);
                    context.startActivity(intent);

                }

            }
        });

    }

    // return total item from List
    @Override
    public int getItemCount() {
        // Size of the list given to the constructor.
        return data.size();
    }

    /**
     * Holds the title, message and icon views, found once per inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, message;
        ImageView imgview;

        public MyHolder(View itemView) {
            super(itemView);

            title=(TextView) itemView.findViewById(R.id.notification_title);
            imgview=(ImageView) itemView.findViewById(R.id.notification_img);
            message=(TextView) itemView.findViewById(R.id.notification_message);

        }
    }
}
