package cn.veltezo.nbooking.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.DBConstants.Table_Names;
import cn.veltezo.nbooking.db.DBConstants.Word_Cn_En;
import cn.veltezo.nbooking.db.DBOpneHelper;
import cn.veltezo.nbooking.dialog.CommonDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers shared by every screen: the language tables, dialogs and toasts, network and
 * version checks, cache times, calendar cells and bitmaps.
 */
public final class CommonUtils {

    /**
     * Design size the layouts' pixel numbers were taken from (getLength).
     */
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    /**
     * How long a cached list page stays valid (timeToTime / timeToTimeHour).
     */
    private static final long CACHE_VALID_TIME = 10 * AppConfig.ONE_MINUTE;
    private static final long CACHE_VALID_TIME_HOUR = AppConfig.ONE_HOUR;

    /**
     * Word tables read into memory, one per language; built on first use from the bundled xml
     * and then overlaid with the rows of word_cn / word_en. Later writes (the IntentService that
     * copies the xml files, server updates) are put into them as well.
     */
    private static volatile Map<String, String> cnWords;
    private static volatile Map<String, String> enWords;

    /**
     * The last dialog opened by showDialog, closed by cancelDialog.
     */
    private static CommonDialog dialog;

    private CommonUtils() {
    }

    public enum VersionCmpMode {
        /** Compare the major part only. */
        MAJOR_VERSION_CMP,
        /** Compare major.minor. */
        MEDIUM_VERSION_CMP,
        /** Compare the whole version name. */
        MINOR_VERSION_CMP
    }

    // ---------------------------------------------------------------- language tables

    /**
     * Text of key in the chosen language (SP my_languare / wh_languare "1" = English, otherwise
     * Chinese). A key that is in neither table comes back as it is.
     */
    public static String curseLanguageVa(Context ctx, String key) {
        boolean english = SharedPreferencesHelper.isAppLanguageEnglish(ctx);
        String text = words(english).get(key);
        return text == null ? key : text;
    }

    /**
     * Stores one server-sent entry. type 1 = English, 2 = Chinese; LaunchActivity passes 3 for the
     * entries of both languages, so with 3 the table is chosen by the text itself (Chinese
     * characters go to word_cn, anything else to word_en).
     */
    public static void insertLanguageVa(Context ctx, int type, String key, String value) {
        boolean english = type == 1 || (type == 3 && !hasChinese(value));
        SQLiteDatabase db = DBOpneHelper.getInstance().getWritableDatabase();
        putWord(db, english ? Table_Names.WORD_EN : Table_Names.WORD_CN, key, value);
        Map<String, String> map = english ? enWords : cnWords;
        if (map != null) {
            map.put(key, value);
        }
    }

    /**
     * Copies every &lt;string name="key"&gt;text&lt;/string&gt; of the bundled language file
     * (R.xml.en_strings -> word_en, any other -> word_cn) into its table.
     */
    public static void XmlPullParserToXml(Context ctx, int xmlResId) throws IOException {
        boolean english = xmlResId == R.xml.en_strings;
        Map<String, String> entries = readXml(ctx.getResources(), xmlResId);
        String table = english ? Table_Names.WORD_EN : Table_Names.WORD_CN;
        SQLiteDatabase db = DBOpneHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                putWord(db, table, entry.getKey(), entry.getValue());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Map<String, String> map = english ? enWords : cnWords;
        if (map != null) {
            map.putAll(entries);
        }
    }

    /**
     * Tells the server the user's language: 1 = Chinese, 2 = English. Nothing is done with the
     * reply.
     */
    public static void requestChangeLanguage(Context ctx, int type) {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(ctx));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(ctx));
        params.put("languageType", String.valueOf(type));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("version", AppConfig.version);
        finalHttp.get(UrlConstant.CHANGELANGUAGE, params, new AjaxCallBack<String>() {
        });
    }

    /**
     * True when the device's own language is Chinese (the app may run in another locale).
     */
    public static boolean isZh(Context ctx) {
        return "zh".equals(Resources.getSystem().getConfiguration().locale.getLanguage());
    }

    private static synchronized Map<String, String> words(boolean english) {
        Map<String, String> map = english ? enWords : cnWords;
        if (map == null) {
            NbookingApp app = NbookingApp.getInstance();
            try {
                map = new ConcurrentHashMap<>(readXml(app.getResources(), english ? R.xml.en_strings : R.xml.cn_strings));
            } catch (IOException e) {
                FabricHelper.logException(e);
                map = new ConcurrentHashMap<>();
            }
            Cursor cursor = DBOpneHelper.getInstance().getReadableDatabase().query(
                    english ? Table_Names.WORD_EN : Table_Names.WORD_CN,
                    new String[]{Word_Cn_En.WORD_NAME, Word_Cn_En.WORD_TEXT}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null && cursor.getString(1) != null) {
                    map.put(cursor.getString(0), cursor.getString(1));
                }
            }
            cursor.close();
            if (english) {
                enWords = map;
            } else {
                cnWords = map;
            }
        }
        return map;
    }

    private static Map<String, String> readXml(Resources res, int xmlResId) throws IOException {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = res.getXml(xmlResId);
        try {
            String name = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "name");
                    map.put(name, "");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    map.put(name, map.get(name) + parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            parser.close();
        }
        return map;
    }

    private static void putWord(SQLiteDatabase db, String table, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(Word_Cn_En.WORD_NAME, key);
        values.put(Word_Cn_En.WORD_TEXT, value);
        if (db.update(table, values, Word_Cn_En.WORD_NAME + "=?", new String[]{key}) == 0) {
            db.insert(table, null, values);
        }
    }

    private static boolean hasChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= '\u4e00' && text.charAt(i) <= '\u9fff') {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- localised labels

    /**
     * Name of an identity-document type (same codes as SelfTravelTouristInfoActivity).
     */
    public static String convertIdText(int psptType) {
        String key;
        switch (psptType) {
            case 1: key = "id_card"; break;
            case 2: key = "private_passport"; break;
            case 3: key = "come_card"; break;
            case 4: key = "hk_and_macao_pass"; break;
            case 5: key = "hu_child"; break;
            case 6: key = "other"; break;
            case 7: key = "taiwan_compatriots_certificate"; break;
            case 8: key = "home_visit_permit"; break;
            case 9: key = "booklet"; break;
            case 10: key = "birth_certificate"; break;
            case 11: key = "taiwan_pass"; break;
            default: key = "unknow"; break;
        }
        return curseLanguageVa(NbookingApp.getInstance(), key);
    }

    /**
     * The server sends document names in Chinese; shows them in the chosen language. A name that
     * is not known is shown as it is.
     */
    public static String convertIdTextEng(String psptName) {
        String[][] names = {{"身份证", "id_card"}, {"护照", "private_passport"}, {"回乡证", "come_card"},
                {"港澳通行证", "hk_and_macao_pass"}, {"台胞证", "taiwan_compatriots_certificate"},
                {"探亲证", "home_visit_permit"}, {"户口簿", "booklet"}, {"出生证明", "birth_certificate"},
                {"台湾通行证", "taiwan_pass"}, {"其他", "other"}};
        for (String[] name : names) {
            if (name[0].equals(psptName)) {
                return curseLanguageVa(NbookingApp.getInstance(), name[1]);
            }
        }
        return psptName;
    }

    public static String convertGenderText(int sex) {
        switch (sex) {
            case 1:
                return curseLanguageVa(NbookingApp.getInstance(), "men");
            case 0:
                return curseLanguageVa(NbookingApp.getInstance(), "women");
            default:
                return curseLanguageVa(NbookingApp.getInstance(), "unknow");
        }
    }

    /**
     * Confirmation type of a free-travel order: 1 new, 3 cancel, 4 change (OrderSearchTabDiyType).
     */
    public static String getDiyConfirmOrderStatusStr(int status) {
        switch (status) {
            case 1:
                return curseLanguageVa(NbookingApp.getInstance(), "new_order_confirmations");
            case 3:
                return curseLanguageVa(NbookingApp.getInstance(), "cancel_confirmations");
            case 4:
                return curseLanguageVa(NbookingApp.getInstance(), "change_confirmations");
            default:
                return "";
        }
    }

    /**
     * The price in red followed by its suffix, e.g. "1200 CNY * 2".
     */
    public static CharSequence changeRedValue(String value, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder(value == null ? "" : value);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(suffix)) {
            builder.append(" ").append(suffix);
        }
        return builder;
    }

    // ---------------------------------------------------------------- dialogs, toasts, keyboard

    /**
     * One-button message dialog; kept so that cancelDialog can close it.
     */
    public static void showDialog(Context ctx, String msg) {
        cancelDialog();
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        dialog = new CommonDialog(ctx);
        dialog.setMessageTv(msg);
        dialog.setOkButtonText(curseLanguageVa(ctx, "m_sure"));
        dialog.show();
    }

    public static void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void showToast(String text) {
        Toast.makeText(NbookingApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftKeyboard(Context ctx, View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context ctx, EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void copyToClipBoard(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) NbookingApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    // ---------------------------------------------------------------- network, device, version

    public static boolean hasNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        NbookingApp app = NbookingApp.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            FabricHelper.logException(e);
            return null;
        }
    }

    /**
     * True when current is the same as or newer than other; an empty other counts as older.
     */
    public static boolean compareVersionName(String current, String other) {
        return compareVersionParts(current, other, Integer.MAX_VALUE) >= 0;
    }

    /**
     * True when current is not older than server in the leading parts the mode names (medium:
     * major.minor), i.e. the difference does not call for an upgrade.
     */
    public static boolean isCompatibleVersionSupport(String current, String server, VersionCmpMode mode) {
        int parts = mode == VersionCmpMode.MINOR_VERSION_CMP ? Integer.MAX_VALUE : mode.ordinal() + 1;
        return compareVersionParts(current, server, parts) >= 0;
    }

    private static int compareVersionParts(String a, String b, int parts) {
        if (TextUtils.isEmpty(b)) {
            return 1;
        }
        String[] as = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.min(parts, Math.max(as.length, bs.length)); i++) {
            int x = i < as.length ? versionNumber(as[i]) : 0;
            int y = i < bs.length ? versionNumber(bs[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionNumber(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static String getDevideName() {
        return Build.MODEL;
    }

    /**
     * First IPv4 address of the device that is not the loopback one.
     */
    public static String getLocalIPAddress(Context ctx) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
        }
        return "";
    }

    /**
     * Blocking GET of url; the body, or null when the request fails.
     */
    public static String GetNetIp(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            FabricHelper.logException(e);
            return null;
        }
    }

    /**
     * Agency id held in an agency's login name: its digits ("agency1024" -> "1024"); a name
     * without digits is used as it is.
     */
    public static String aId(String loginName) {
        String digits = loginName.replaceAll("\\D", "");
        return digits.isEmpty() ? loginName : digits;
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String md5Java(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            FabricHelper.logException(e);
            return "";
        }
    }

    // ---------------------------------------------------------------- times and calendar cells

    /**
     * True while a list cache saved at savedMillis is still fresh.
     */
    public static boolean timeToTime(long savedMillis) {
        long age = System.currentTimeMillis() - savedMillis;
        return age >= 0 && age < CACHE_VALID_TIME;
    }

    /**
     * As timeToTime, for caches kept one hour.
     */
    public static boolean timeToTimeHour(long savedMillis) {
        long age = System.currentTimeMillis() - savedMillis;
        return age >= 0 && age < CACHE_VALID_TIME_HOUR;
    }

    /**
     * True when more than n minutes have passed since time (ms).
     */
    public static boolean compareTime(Long time, int n) {
        return System.currentTimeMillis() - time > n * AppConfig.ONE_MINUTE;
    }

    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * True when the date (month 1-12) moved by dayOffset days is today or already past.
     */
    public static boolean ResourceByTime(int year, int month, int day, int dayOffset) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        date.add(Calendar.DAY_OF_MONTH, dayOffset);
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return !date.after(today);
    }

    /**
     * Drops a leading cut from value: ("05", "0") -> "5"; value itself is never emptied.
     */
    public static String InterceptionValue(String value, String cut) {
        if (value.startsWith(cut) && value.length() > cut.length()) {
            return value.substring(cut.length());
        }
        return value;
    }

    /**
     * Day number of a calendar cell "12." / "12.holiday": the part before the first '.'.
     */
    public static String spliltOfPoiont(String s) {
        int index = s.indexOf('.');
        return index < 0 ? s : s.substring(0, index);
    }

    /**
     * Name of a fixed-date holiday on that day (month 1-12), "" on other days. The name is shown in
     * place of the day number, so it never contains '.'.
     */
    public static String holiadyVlue(Context ctx, int year, int month, int day) {
        boolean english = SharedPreferencesHelper.isAppLanguageEnglish(ctx);
        switch (month * 100 + day) {
            case 101: return english ? "New Year" : "元旦";
            case 214: return english ? "Valentine" : "情人节";
            case 308: return english ? "Women" : "妇女节";
            case 501: return english ? "Labour" : "劳动节";
            case 601: return english ? "Children" : "儿童节";
            case 1001: return english ? "National" : "国庆节";
            case 1225: return english ? "Christmas" : "圣诞节";
            default: return "";
        }
    }

    // ---------------------------------------------------------------- sizes and bitmaps

    /**
     * Pixels on this screen for a size measured on the 720x1280 design: axis 0 = width, 1 = height.
     */
    public static int getLength(int designPx, int axis) {
        DisplayMetrics dm = NbookingApp.getInstance().getResources().getDisplayMetrics();
        if (axis == 0) {
            return designPx * dm.widthPixels / DESIGN_WIDTH;
        }
        return designPx * dm.heightPixels / DESIGN_HEIGHT;
    }

    /**
     * Decodes a drawable resource in RGB_565 to save memory.
     */
    public static Bitmap readBitMap(Context ctx, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = ctx.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * The drawable resId with text written across its middle.
     */
    public static Drawable drawTextToBitmap(Context ctx, int resId, String text) {
        Resources res = ctx.getResources();
        Drawable src = res.getDrawable(resId);
        float density = res.getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(12 * density);
        String label = text == null ? "" : text;
        int width = Math.max(src.getIntrinsicWidth(), (int) paint.measureText(label) + (int) (8 * density));
        int height = Math.max(src.getIntrinsicHeight(), (int) (18 * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        src.setBounds(0, 0, width, height);
        src.draw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(label, (width - paint.measureText(label)) / 2, (height - fm.ascent - fm.descent) / 2, paint);
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * Draws v into a bitmap of its size (measured first when it has not been laid out).
     */
    public static Bitmap loadBitmapFromView(Context ctx, View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scales the image at srcPath down to fit maxWidth x maxHeight (-1 = no limit) and writes it
     * as JPEG to destPath (which may be srcPath).
     */
    public static void compressBitmap(String srcPath, String destPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opt);
        int srcWidth = opt.outWidth;
        int srcHeight = opt.outHeight;
        float scale = 1f;
        if (maxWidth > 0 && opt.outWidth > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / opt.outWidth);
        }
        if (maxHeight > 0 && opt.outHeight > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / opt.outHeight);
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 1;
        while (scale * opt.inSampleSize * 2 <= 1f) {
            opt.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opt);
        if (bitmap == null) {
            return;
        }
        int width = Math.max(1, Math.round(srcWidth * scale));
        int height = Math.max(1, Math.round(srcHeight * scale));
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        try {
            OutputStream out = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            FabricHelper.logException(e);
        }
        bitmap.recycle();
    }

    /**
     * The file behind a picked image: a file: Uri's path, the media store's path, or else a copy
     * of the content in the cache directory; null when it cannot be read.
     */
    public static File uri2File(Activity a, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            String path = null;
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
            if (path != null && new File(path).canRead()) {
                return new File(path);
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = a.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(a.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            FabricHelper.logException(e);
            closeQuietly(out);
            closeQuietly(in);
            return null;
        }
    }

    /**
     * Keeps what a tel: Uri can dial: digits, '+', '*', '#' (escaped) and the ',' pauses before an
     * extension.
     */
    public static String formatDialNumber(String raw) {
        return raw.replaceAll("[^0-9+*#,]", "").replace("#", "%23");
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                FabricHelper.logException(e);
            }
        }
    }
}
