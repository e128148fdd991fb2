/*
 * Looks up a static Typeface field by name through reflection and overwrites it with a new
 * typeface, so code that reads that field afterwards gets the replacement. Every failure,
 * including an unreadable font file or an unknown field name, is printed and swallowed.
 */
package com.telrerex.brood.home.effects;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceReplacer {

    public static void replaceFromFile(String typefaceName, Context context, String path) {
        try {
            Typeface tf = Typeface.createFromFile(path);
            replaceTypeface(typefaceName, tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void replaceTypeface(String name, Typeface typeface) {
        setTypefaceField(name, typeface);
    }


    private static void setTypefaceField(String name, Object value) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(name);
            staticField.setAccessible(true);
            // The null receiver means only static fields can be set; an instance field name ends
            // up in the generic catch.
            staticField.set(null, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
