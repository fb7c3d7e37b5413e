package com.galnotra.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Localized texts and the dialogs the SDK shows.
 */
public class DialogUtils {

    /**
     * The string resource named abroadName or domesticName, by abroad; "" when there is none.
     */
    public static String getLocalizedString(Context context, boolean abroad, String abroadName, String domesticName) {
        int id = context.getResources().getIdentifier(abroad ? abroadName : domesticName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Gives the dialog's window the background, when one is given.
     */
    public static void applyDialogStyle(Dialog dialog, Drawable background) {
        if (background != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(background);
        }
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isValidActivateCode(String code) {
        return code != null && code.matches("[A-Za-z0-9]{6,16}");
    }
}
