/*
 * Groups static Android helpers: a dp-to-pixel conversion, sound playback and release, package
 * version lookup, a yes/no dialog, full-screen window flags, and a database directory chosen by
 * package name. The only shared state is the cached typeface, which stays null until loadTypeface
 * runs, so getTypeface callers depend on that call happening first. playSound returns the started
 * player and leaves its release to the caller through releasePlayer. Both version lookups fall
 * back to null or -1 when the package manager cannot find the package.
 */
package de.quanolin.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import de.quanolin.crimesceneslite.R;

public final class AppUtils
{
    private static Typeface typeface = null;

    public static int dpToPx(Context context)
    {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // The input is fixed at 10 dp, and adding 0.5 before the int cast rounds to the nearest
        // pixel: density 1.5 gives 15.5 and returns 15, and density 2.625 gives 26.75 and returns
        // 26.
        final int padding = 10;
        // Convert the dips to pixels

        return (int) (padding * scale + 0.5f);
    }

    public static Typeface getTypeface()
    {
        return typeface;
    }

    public static MediaPlayer playSound(Context context, int resourceId)
    {
        Log.i("PlaySound", Integer.toString(resourceId));

        // create returns null when the resource cannot be prepared, so the check avoids starting a
        // missing player and the caller may receive null.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resourceId);

        if (mediaPlayer != null)
        {
            mediaPlayer.start();
        }

        return mediaPlayer;
    }

    public static String getVersionName(Context context, Class cls)

    {
        String result = null;

        try
        {
            // The component is built only to get the context's package name, so cls does not
            // change which package is looked up.
            ComponentName comp = new ComponentName(context, cls);

            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);

            result = pinfo.versionName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
        }

        return result;
    }

    public static String getDatabasePath(String packageName)
    {
        Log.i("PackageName", packageName);

        // Only these two package names map to a directory and any other name returns null; callers
        // append the file name directly to this result, so the trailing slash is needed.
        if (packageName.equals("de.quanolin.crimesceneslite"))
        {
            return "/data/data/de.quanolin.crimesceneslite/databases/";
        }
        else
            if (packageName.equals("de.quanolin.crimescenespro"))
            {
                return "/data/data/de.quanolin.crimescenespro/databases/";
            }

        return null;
    }

    public static void loadTypeface(Activity activity)
    {
        // This must run before getTypeface is used, and it replaces the cached typeface each time
        // it is called.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AGENCYB.TTF");
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener dialogInterface)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // The same listener serves both buttons, so it must tell them apart by the which argument
        // it receives.
        alertDialogBuilder.setPositiveButton(R.string.yes, dialogInterface);
        alertDialogBuilder.setNegativeButton(R.string.no, dialogInterface);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.show();
    }

    public static void releasePlayer(MediaPlayer mediaPlayer)
    {
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    public static void setFullscreen(Window window, boolean fullscreen)
    {
        Log.i("Utils", "setFullscreen " + fullscreen);

        if (fullscreen)
        {
            // Each branch sets one flag and clears the opposite one, so after the call the window
            // holds only one of the two.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getVersionCode(Context context, Class cls)
    {
        // -1 is returned when the package lookup fails.
        int result = -1;

        try
        {
            ComponentName comp = new ComponentName(context, cls);

            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);

            result = pinfo.versionCode;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
        }

        return result;
    }
}
