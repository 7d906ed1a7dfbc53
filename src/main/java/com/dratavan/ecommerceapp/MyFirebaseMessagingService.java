/*
 * Receives Firebase Cloud Messaging data payloads and turns each one into a stored record and a
 * system notification. onMessageReceived reads the type, title, message, navigation and image keys
 * and hands them to sendNotification. sendNotification saves them through DatabaseHandler,
 * downloads the optional image, and uses the type to choose which activity a tap opens and which
 * show method builds the notification. Each show method creates its own channel (221 to 227) on
 * Android O and later and posts under its own fixed notification id (101 to 107), so a new message
 * routed to the same method replaces the one still showing. onNewToken logs the current instance
 * id token rather than using its argument.
 */
package com.dratavan.ecommerceapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Replaced by a new DatabaseHandler on each sendNotification call.
     */
    DatabaseHandler db;
    /**
     * Initialized to the service itself; used as the context for DatabaseHandler.
     */
    private Context mContext = this;

    /**
     * The token argument is ignored; FirebaseInstanceId is asked for the current id, and the
     * result only goes to the log under tag "My Token", while a failure is logged as a warning
     * with its exception.
     */
    @Override
    public void onNewToken(String token) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("aaa", "getInstanceId failed", task.getException());
                            return;
                        } else {
                            Log.e("My Token", task.getResult().getToken());
                        }
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data payloads are handled, so a message with a notification payload alone produces
        // nothing here. Keys that are absent come back null: a missing type falls to the default
        // branch and a missing image means no download.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String type = data.get("type");
            String title = data.get("title");
            String message = data.get("message");
            String navigation = data.get("navigation");
            String imageUrl = data.get("image");

            sendNotification(type, title, message, navigation,imageUrl);
        }
    }

    private void sendNotification(String type, String title,String message, String navigation, String imageUrl) {

        // The record is stored before the download and before the type branches, so each data
        // message is saved whatever its type and whether or not its image loads.
        db = new DatabaseHandler(mContext);
        db.addNotification(new eCommerceNotification(type, title,message,navigation,imageUrl));

        Bitmap bitmap = null;
        // The image key holds a path that is appended to the webimage string resource, e.g.
        // "a.jpg" becomes that base followed by a.jpg. A null or empty key leaves bitmap null. The
        // download runs on the thread delivering the message and blocks it until it finishes or
        // fails.
        if(imageUrl != null && !imageUrl.equals("")) {
            String imagelink = getString(R.string.webimage) + imageUrl;
            bitmap = getBitmapFromURL(imagelink);
        }

        // Each branch tests type for null before calling equals, so a message without a type
        // cannot throw here and reaches the final else.
        if (type != null && !type.isEmpty() && type.equals("message")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets a tap fire the intent only once. The kinds with extras use their
            // notification id as request code and FLAG_UPDATE_CURRENT, so a pending intent of
            // another showing kind, or of the notification replaced, is not reused with its old
            // extras. CLEAR_TOP closes activities above the target if it is already on the back
            // stack.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            showNotificationMessage(title, message, pendingIntent);
        }
        else if (type != null && !type.isEmpty() && type.equals("product")) {
            // For product, navigation is the product id, passed as "pid"; new_product and
            // sale_product build the same intent and differ only in request code and show method.
            Intent intent = new Intent(this, ProductView_Online.class);
            intent.putExtra("pid",navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 105, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showImageNotificationMessage(bitmap, title, message, pendingIntent);
        }
        else if (type != null && !type.isEmpty() && type.equals("new_product")) {
            Intent intent = new Intent(this, ProductView_Online.class);
            intent.putExtra("pid",navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 106, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showImageNotificationMessageNewProduct(bitmap, title, message, pendingIntent);

        }
        else if (type != null && !type.isEmpty() && type.equals("sale_product")) {
            Intent intent = new Intent(this, ProductView_Online.class);
            intent.putExtra("pid",navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 107, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showImageNotificationMessageSaleProduct(bitmap, title, message, pendingIntent);

        }
        else if (type != null && !type.isEmpty() && type.equals("coupon_code")) {
            // coupon_code and myorder both open MyOrdersActivity with navigation as "uid"; their
            // request codes 102 and 103 equal their notification ids.
            Intent intent = new Intent(this, MyOrdersActivity.class);
            intent.putExtra("uid", navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 102, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showNotificationCouponCode(title, message, pendingIntent);
        }
        else if (type != null && !type.isEmpty() && type.equals("myorder")) {
            Intent intent = new Intent(this, MyOrdersActivity.class);
            intent.putExtra("uid", navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 103, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showNotificationMyOrder(title, message, pendingIntent);
        }
        else if (type != null && !type.isEmpty() && type.equals("order_returned")) {
            // order_returned opens the return-request screen with navigation as "uid"; request
            // code 104 equals its notification id.
            Intent intent = new Intent(this, ProductsReturnRequestActivity.class);
            intent.putExtra("uid", navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 104, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showNotificationOrderReturned(title, message, pendingIntent);
        }
        else if (type != null && !type.isEmpty() && type.equals("offer")) {
            // offer treats navigation as a category id and reuses the title as the category name.
            // It is shown through the same big-picture method, and so under the same id 105, as
            // product.
            Intent intent = new Intent(this, ProductsActivity.class);
            intent.putExtra("cat_id",navigation);
            intent.putExtra("cat_name",title);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 105, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showImageNotificationMessage(bitmap, title, message, pendingIntent);
        }
        else if (type != null && !type.isEmpty() && type.equals("webpage")) {
            // webpage hands the title and navigation, as the URL, to WebPageActivity, then uses
            // the plain layout under id 101.
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("title",title);
            intent.putExtra("url",navigation);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 101, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            showNotificationMessage(title, message, pendingIntent);
        }
        else {
            // Any other type, including a null or empty one, opens MainActivity with request code
            // 0, just like the "message" branch.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            showNotificationMessage(title, message, pendingIntent);
        }
    }

    //send simple type notification
    public void showNotificationMessage(String title, String message, PendingIntent pendingIntent){
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from O on. Calling createNotificationChannel again with an existing
        // id leaves that channel in place, so it can be repeated on every message, but the
        // importance given here only takes effect when the channel is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("221", "my_channel", NotificationManager.IMPORTANCE_HIGH);
             notificationManager.createNotificationChannel(notificationChannel);
        }

        // Must equal the id of the channel created above; on O and later a notification posted to
        // a channel id with no channel is not shown.
        String NOTIFICATION_CHANNEL_ID = "221"; //channel id
        // The large icon cast requires the launcher resource to load as a BitmapDrawable; any
        // other drawable type throws ClassCastException.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.mipmap.ic_launcher)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        // Id 101 is shared by the message, webpage and default kinds, so a newer one of these
        // replaces the one already shown.
        notificationManager.notify( 101, mNotificationBuilder.build());
    }

    //send coupon code type notification
    public void showNotificationCouponCode(String title, String message, PendingIntent pendingIntent){
        // Same steps as showNotificationMessage, with its own channel 222, the coupon drawable as
        // large icon and notification id 102.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("222", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String NOTIFICATION_CHANNEL_ID = "222"; //channel id
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.drawable.nf_coupon_code)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        notificationManager.notify( 102, mNotificationBuilder.build());
    }

    //send my order type notification
    public void showNotificationMyOrder(String title, String message, PendingIntent pendingIntent){
        // Same steps with channel 223, the shipped drawable and id 103.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("223", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String NOTIFICATION_CHANNEL_ID = "223"; //channel id
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.drawable.nf_order_shipped)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        notificationManager.notify( 103, mNotificationBuilder.build());
    }

    //send product returned type notification
    public void showNotificationOrderReturned(String title, String message, PendingIntent pendingIntent){
        // Same steps with channel 224, the returned drawable and id 104.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("224", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String NOTIFICATION_CHANNEL_ID = "224"; //channel id
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.drawable.nf_order_returned)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        notificationManager.notify( 104, mNotificationBuilder.build());
    }

    //notification with big image
    public void showImageNotificationMessage(Bitmap bigImage,String title, String message, PendingIntent pendingIntent){
        // Big-picture variant used by the product and offer kinds, on channel 225.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("225", "my_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary is the message with its HTML tags stripped, e.g. "<b>50%</b> off" shows as
        // "50% off"; the collapsed view still shows the raw message passed to setContentText.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bigImage);

        String NOTIFICATION_CHANNEL_ID = "225"; //channel id
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setStyle(bigPictureStyle)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.mipmap.ic_launcher)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        // Id 105 is shared by the product and offer kinds, so either replaces the other.
        notificationManager.notify( 105, mNotificationBuilder.build());
    }

    //send new product type notification
    public void showImageNotificationMessageNewProduct(Bitmap bigImage,String title, String message, PendingIntent pendingIntent){
        // Same as showImageNotificationMessage, but on channel 226 named new_channel, with the
        // minew large icon and id 106.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("226", "new_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bigImage);

        String NOTIFICATION_CHANNEL_ID = "226"; //channel id
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setStyle(bigPictureStyle)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.drawable.minew)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        notificationManager.notify( 106, mNotificationBuilder.build());
    }

    //send sale product type notification
    public void showImageNotificationMessageSaleProduct(Bitmap bigImage,String title, String message, PendingIntent pendingIntent){
        // Same big-picture steps on channel 227 named sale_channel, with the mioffer large icon
        // and id 107.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("227", "sale_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bigImage);

        String NOTIFICATION_CHANNEL_ID = "227"; //channel id
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setStyle(bigPictureStyle)
                .setLargeIcon(((BitmapDrawable) getDrawable(R.drawable.mioffer)).getBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); //not require for android api > 26
        notificationManager.notify( 107, mNotificationBuilder.build());
    }

    /*
     * get Bitmap from URL for image in android
     * */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in the null return below.
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // An HTTP error status makes getInputStream throw, which likewise yields null.
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // Scaled to exactly 507×237 without keeping aspect ratio, e.g. a 1000×1000 source is
            // squashed to 507×237. filter=false samples without smoothing. Content that is no
            // image decodes to null and is sent on as no picture.
            return myBitmap == null ? null : Bitmap.createScaledBitmap(myBitmap,507, 237 ,false);
        } catch (IOException e) {
            // Every download failure is only printed; the caller gets null and builds the
            // notification without a picture.
            e.printStackTrace();
            return null;
        }
    }

}
