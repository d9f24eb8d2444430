/*
 * Static helpers used across the app's screens: toasts and alert dialogs, a network check, screen
 * navigation, Glide image loading, and parsing or formatting of prices, numbers and timestamps.
 * The only shared state is one static progress dialog; displayProgressDialog closes whatever it is
 * showing before showing it again, and dismissProgressDialog can be called at any time. The
 * parsing helpers catch their own errors and fall back to a default: 0, 0.0, -1 or the input
 * string. The express-delivery check combines the current hour with the limits in Constants.
 */
package com.solmeria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solmeria.R;
import com.solmeria.activities.ProductDetailsActivity;
import com.solmeria.activities.ViewAllActivity;
import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * One progress dialog shared by the whole app, so there is at most one on screen; the methods
     * below read its dialog field directly.
     */
    static CustomProgressDialog progressDialog = new CustomProgressDialog();

    public static void showToast(Context context, String str) {
        if (context != null) {
            Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public static void showNetWorkError(Context context) {
        if (context != null) {
            String error = "Please check your internet connection and try again.";
            Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Returns true only when there is an active network that is connected or still connecting, and
     * false when there is no active network. A null context throws, because getSystemService is
     * called on it.
     */
    public static boolean checkConnection(Context context) {
        NetworkInfo activeNetInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    /**
     * The single OK button only dismisses the dialog; nothing is reported back to the caller.
     */
    public static void alertDialogShow(Context context, String title, String message) {

        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    public static void displayProgressDialog(Context context, String message) {
        // Closing the old dialog first means a second call replaces the visible dialog rather than
        // stacking a new one above it.
        dismissProgressDialog();
        progressDialog.show(context, message);
    }

    public static void dismissProgressDialog() {
        // Any exception from dismissing is caught and printed, so this is safe to call whether or
        // not a dialog is showing.
        try {
            if (progressDialog.dialog != null)
                progressDialog.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openProductDetails(Context context, String productId) {
        // The context is cast to Activity below, so passing an application or service context
        // throws ClassCastException.
        Intent i = new Intent(context, ProductDetailsActivity.class);
        i.putExtra("productId", productId);
        ((Activity) context).startActivity(i);
    }

    /**
     * The context must be an Activity.
     */
    public static void openProductsListActivity(Context context, String type, String categoryId, String catName) {
        Intent i = new Intent(context, ViewAllActivity.class);
        i.putExtra("categoryId", categoryId);
        i.putExtra("categoryType", type);
        i.putExtra("categoryName", catName);
        ((Activity) context).startActivity(i);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // The image is decoded at 250x250 to save memory. The first drawable shows while loading
        // and the second if the load fails.
        Glide.with(context)
                .load(url)
                .override(250, 250)
                .placeholder(R.drawable.load_image_placeholder)
                .error(R.drawable.ic_noimage_placeholder)
                .into(imageView);
    }

    public static void loadImageBannerImage(Context context, String url, ImageView imageView) {
        // Same as loadImage, but decoded at 800x800 so large banners stay sharp.
        Glide.with(context)
                .load(url)
                .override(800, 800)
                .placeholder(R.drawable.load_image_placeholder)
                .error(R.drawable.ic_noimage_placeholder)
                .into(imageView);
    }

    /**
     * Appends "/" and the stored user id only when that id is non-empty; for example "base/cart"
     * with id 42 becomes "base/cart/42". With no id the URL is returned unchanged.
     */
    public static String appandUserId(String url) {
        if (!TextUtils.isEmpty(AppPreferences.INSTANCE.getUserId()))
            return url + "/" + AppPreferences.INSTANCE.getUserId();

        return url;
    }

    public static String getProductPrice(Context context, String price) {
        // The raw text is the fallback. If it parses as a number, it is replaced by the truncated
        // whole value: "199.99" gives "199", while "abc" or null is kept as written.
        String productPrice = context.getResources().getString(R.string.rs) + " " + price;
        try {
            double productPriceDouble = Double.valueOf(price);
            // drops the fractional part
            productPrice = context.getResources().getString(R.string.rs) + " " + (int) productPriceDouble;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return productPrice;
    }

    public static String getProductPriceSymbol(Context context, String price) {
        // Uses the R.string.Rs resource, not R.string.rs, and never parses or rounds the price.
        String productPrice = context.getResources().getString(R.string.Rs) + " " + price;
        return productPrice;
    }

    public static void strikeThroughText(TextView priceTV) {
        // OR-ing keeps any paint flags already set and only adds strike-through.
        priceTV.setPaintFlags(priceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Title-cases each word: the first non-whitespace character after whitespace goes to title
     * case and the rest of the word to lower case, so "hELLO  wORLD" becomes "Hello  World".
     * Whitespace is kept exactly, null returns null and an empty string returns empty.
     */
    public static String toTitleCase(String in) {
        if (in == null) {
            return null;
        }

        boolean wasWhiteSpace = true; // first char is upper case
        StringBuilder builder = new StringBuilder(in);
        final int length = builder.length();

        for (int i = 0; i < length; ++i) {
            final char c = builder.charAt(i);
            if (wasWhiteSpace) {
                if (!Character.isWhitespace(c)) {
                    // convert only first letter
                    builder.setCharAt(i, Character.toTitleCase(c));
                    wasWhiteSpace = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    wasWhiteSpace = true;
                } else {
                    builder.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns 0 for null, for anything that is not plain digits (for example "-5" or "12.5"), and
     * for digit strings too large for int, such as "99999999999", whose parse failure is caught.
     * An empty string also yields 0.
     */
    public static int convertStringInt(String value) {
        if (value != null) {
            try {
                if (TextUtils.isDigitsOnly(value))
                    return Integer.parseInt(value);
            } catch (Exception e) {
                Log.e("NumberFormateException", "------> value: " + value);
                return 0;
            }
        }
        return 0;
    }

    public static int convertDoubleToInt(double value) {
        int result = 0;
        try {
            // Math.round rounds half up before narrowing to int, so 2.5 gives 3 and 2.4 gives 2.
            result = (int) Math.round(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Takes discount as a whole percent and rounds the result. For example, 250 with 10 gives 250
     * - 25 = 225, and 199 with 15 gives 199 - 29.85 = 169.15, which rounds to 169.
     */
    public static int getDiscountPrice(double price, int discount) {
        return convertDoubleToInt(price - ((price / 100) * discount));
    }

    /**
     * Returns 0.0 when the value is null or not a number, so callers cannot tell a failure from a
     * real zero.
     */
    public static Double convertStringToDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0.0;
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp into a long month name, day and year, using the
     * device's default locale. If parsing fails (null, empty or another layout), the original
     * string is returned unchanged.
     */
    public static String dateConverter(String date) {
        String defaultDate = date;
        String INPUT_PATTERN = "yyyy-MM-dd HH:mm:ss";
        String OUTPUT_PATTERN = "MMMM dd, yyyy";

        SimpleDateFormat inputFormat = new SimpleDateFormat(INPUT_PATTERN);
        try {
            Date tempDate = inputFormat.parse(date);

            SimpleDateFormat outputFormat = new SimpleDateFormat(OUTPUT_PATTERN);
            Log.d("Date", "------>Date Converter:" + outputFormat.format(tempDate));
            return outputFormat.format(tempDate);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return defaultDate;
    }

    /**
     * Same parsing as dateConverter, but the output keeps the time on a 12-hour clock with an
     * AM/PM marker and uses a short month name.
     */
    public static String dateConverterTime(String date) {
        String defaultDate = date;
        String INPUT_PATTERN = "yyyy-MM-dd HH:mm:ss";
        String OUTPUT_PATTERN = "dd MMM, yyyy hh:mm aa";

        SimpleDateFormat inputFormat = new SimpleDateFormat(INPUT_PATTERN);
        try {
            Date tempDate = inputFormat.parse(date);

            SimpleDateFormat outputFormat = new SimpleDateFormat(OUTPUT_PATTERN);
            Log.d("Date", "------>Date Converter:" + outputFormat.format(tempDate));
            return outputFormat.format(tempDate);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return defaultDate;
    }

    /**
     * Returns the whole minutes from the parsed timestamp to now, or -1 if parsing fails; for
     * example, 90 minutes ago gives 90. Timestamps in the future give negative values, and one
     * about a minute ahead also gives -1. The hour and day breakdowns below are only printed.
     */
    public static long getTimeDifference(String date) {
        long defaultDate = -1;
        String INPUT_PATTERN = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat sdf = new SimpleDateFormat(INPUT_PATTERN);
        try {
            Date d1 = sdf.parse(date);

            Date d2 = Calendar.getInstance().getTime();

            long difference_In_Time
                    = (d2.getTime() - d1.getTime()) / 1000 / 60; //Minutes

            // The remainder after whole hours is taken, so 150 minutes elapsed gives 30 here and 2
            // for hours.
            long difference_In_Minutes = (d2.getTime() - d1.getTime()) / 1000 / 60 % 60;

            long difference_In_Hours = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60) % 24;

            // Calculate difference in days
            long difference_In_Day = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);

            // Print the difference
            System.out.println(
                    "Delta minutes: " + difference_In_Minutes);
            System.out.println("Delta hours: " + difference_In_Hours);
            System.out.println("Delta days: " + difference_In_Day);

            return difference_In_Time;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return defaultDate;
    }

    public static void callIntent(Activity activity, String phone) {

        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            activity.startActivity(intent);
        } catch (SecurityException s) {
            Toast.makeText(activity, "Error", Toast.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            // ignored: no dialer available
        }
    }

    /**
     * Returns false, meaning express delivery is allowed, when the current 24-hour hour is between
     * EXPRESS_START_TIME and EXPRESS_END_TIME inclusive, and true otherwise. Because only the hour
     * is compared, 17:59 still passes (hour 17) while 18:00 is blocked. The "HH" text, such as
     * "07", is turned into 7 by convertStringInt.
     */
    public static boolean blockExpressDelivery() {
        Date date = new Date();
        System.out.println(date);
        SimpleDateFormat ft = new SimpleDateFormat("HH");
        System.out.println("-------> Hours: " + ft.format(date));
        boolean isBlockExpressDelivery = true;
        int hours = convertStringInt(ft.format(date));
        if (Constants.EXPRESS_START_TIME <= hours && hours <= Constants.EXPRESS_END_TIME)
            isBlockExpressDelivery = false;
        return isBlockExpressDelivery;
    }

    //======================================== success alert======================//
    public static void displaySuccessAlert(Context context, String message, final AlertCallBack alertCallBack) {
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it;
        // only the back_to_stoplist_text view does, and it dismisses before calling OK. The layout
        // must contain both view ids and alertCallBack must be non-null, otherwise the setText or
        // click handler throws.
        final Dialog dialog = new Dialog(context);

        // The title feature must be requested before setContentView, or Android throws when the
        // content has already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_alert_success);
        dialog.setCancelable(false);
        TextView alertTV = dialog.findViewById(R.id.alert_text);
        TextView back_to_stoplist_textTV = dialog.findViewById(R.id.back_to_stoplist_text);
        alertTV.setText(message);
        back_to_stoplist_textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertCallBack.OK();
            }
        });
        dialog.show();
    }

    //======================================== self pickup alert======================//
    public static void displaySelefPickup(Context context, String message, final AlertCallBack alertCallBack) {
        // Same flow and rules as displaySuccessAlert; only the layout differs, here the
        // self-pickup layout.
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_alert_selef_pickup);
        dialog.setCancelable(false);
        TextView alertTV = dialog.findViewById(R.id.alert_text);
        TextView back_to_stoplist_textTV = dialog.findViewById(R.id.back_to_stoplist_text);
        alertTV.setText(message);
        back_to_stoplist_textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertCallBack.OK();
            }
        });
        dialog.show();
    }


    //======================================== alert======================//
    public static void displayAlert(Context context, String message, final AlertCallBack alertCallBack) {
        // Same flow and rules as displaySuccessAlert; only the layout differs, here the info
        // layout.
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_alert_info);
        dialog.setCancelable(false);
        TextView alertTV = dialog.findViewById(R.id.alert_text);
        TextView back_to_stoplist_textTV = dialog.findViewById(R.id.back_to_stoplist_text);
        alertTV.setText(message);
        back_to_stoplist_textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertCallBack.OK();
            }
        });
        dialog.show();
    }

    //======================================== error alert======================//
    public static void displayErrorAlert(Context context, String message, final AlertCallBack alertCallBack) {
        // Same flow and rules as displaySuccessAlert; only the layout differs, here the error
        // layout.
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_alert_error);
        dialog.setCancelable(false);
        TextView alertTV = dialog.findViewById(R.id.alert_text);
        TextView back_to_stoplist_textTV = dialog.findViewById(R.id.back_to_stoplist_text);
        alertTV.setText(message);
        back_to_stoplist_textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertCallBack.OK();
            }
        });
        dialog.show();
    }

}
