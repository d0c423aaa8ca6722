/*
 * Resources subclass whose lookups first ask its own assets and, when that throws
 * Resources.NotFoundException, repeat the same call on mBaseResources. With no base set, the
 * original exception propagates, so the object behaves like plain Resources until
 * setmBaseResources is called. Lookups go by numeric id, so an id that exists in the own table is
 * answered there even when the base has a resource with the same id. getIdentifier and
 * updateConfiguration use different fallback triggers. getConfiguration, getDisplayMetrics and the
 * bundle parsers simply delegate to super.
 */
package com.bytedance.common.plugin.component;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class MyResources extends Resources {
    /**
     * Fallback target for failed lookups; null means no fallback, and lookup errors reach the
     * caller.
     */
    private Resources mBaseResources;

    public MyResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * The returned parser may come from the base's assets. Either way, the caller owns it and must
     * close it.
     */
    @Override
    public android.content.res.XmlResourceParser getAnimation(int id) throws Resources.NotFoundException {
        XmlResourceParser xmlResourceParser;
        try {
            xmlResourceParser = super.getAnimation(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                xmlResourceParser = mBaseResources.getAnimation(id);
            } else {
                throw e;
            }
        }
        return xmlResourceParser;
    }

    @Override
    public boolean getBoolean(int id) throws Resources.NotFoundException {
        // The initial false is never returned: every path either assigns the result or throws.
        boolean result = false;
        try {
            result = super.getBoolean(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getBoolean(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * A color defined in the own table wins over a base color with the same id.
     */
    @Override
    public int getColor(int id) throws Resources.NotFoundException {
        int result = 0;
        try {
            result = super.getColor(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getColor(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * If neither object has the id, the base's exception replaces the original one.
     */
    @Override
    public android.content.res.ColorStateList getColorStateList(int id) throws Resources.NotFoundException {
        ColorStateList colorStateList;
        try {
            colorStateList = super.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                colorStateList = mBaseResources.getColorStateList(id);
            } else {
                throw e;
            }
        }
        return colorStateList;
    }

    /**
     * Plain delegate: there is nothing to miss here, so the call never falls back.
     */
    @Override
    public android.content.res.Configuration getConfiguration() {
        return super.getConfiguration();
    }

    /**
     * The unit conversion uses the display metrics of whichever object found the id, so base
     * dimensions are scaled with the base's metrics.
     */
    @Override
    public float getDimension(int id) throws Resources.NotFoundException {
        float dimension = 0.0F;
        try {
            dimension = super.getDimension(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                dimension = mBaseResources.getDimension(id);
            } else {
                throw e;
            }
        }
        return dimension;
    }

    /**
     * The fallback only runs when the own lookup throws NotFoundException, not when it returns 0.
     */
    @Override
    public int getDimensionPixelOffset(int id) throws Resources.NotFoundException {
        int result = 0;
        try {
            result = super.getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getDimensionPixelOffset(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Same fallback as getDimensionPixelOffset, with pixel rounding done by the object that
     * answers.
     */
    @Override
    public int getDimensionPixelSize(int id) throws Resources.NotFoundException {
        int result = 0;
        try {
            result = super.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getDimensionPixelSize(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return super.getDisplayMetrics();
    }

    /**
     * A drawable from the base is loaded and cached by the base, not by this object.
     */
    @Override
    public android.graphics.drawable.Drawable getDrawable(int id) throws Resources.NotFoundException {
        Drawable result;
        try {
            result = super.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getDrawable(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The theme is passed unchanged to the base even though it may belong to this object.
     */
    @TargetApi(21)
    @Override
    public android.graphics.drawable.Drawable getDrawable(int id, Resources.Theme theme) throws Resources.NotFoundException {
        Drawable drawable;
        try {
            drawable = super.getDrawable(id, theme);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                drawable = mBaseResources.getDrawable(id, theme);
            } else {
                throw e;
            }
        }
        return drawable;
    }

    /**
     * Same lookup order, with the density chosen by the caller.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public android.graphics.drawable.Drawable getDrawableForDensity(int id, int density) throws Resources.NotFoundException {
        Drawable drawable;
        try {
            drawable = super.getDrawableForDensity(id, density);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                drawable = mBaseResources.getDrawableForDensity(id, density);
            } else {
                throw e;
            }
        }
        return drawable;
    }

    /**
     * Combines the themed and density-specific lookups, with the same fallback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public android.graphics.drawable.Drawable getDrawableForDensity(int id, int density, Resources.Theme theme) {
        Drawable drawable;
        try {
            drawable = super.getDrawableForDensity(id, density, theme);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                drawable = mBaseResources.getDrawableForDensity(id, density, theme);
            } else {
                throw e;
            }
        }
        return drawable;
    }

    /**
     * Example: a fraction of 50% with base 200 yields 100.0, whichever object resolves the id.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        float result = 0.0F;
        try {
            result = super.getFraction(id, base, pbase);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getFraction(id, base, pbase);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The fallback triggers only on NullPointerException. A name that is simply missing returns 0
     * from super, and that 0 is returned without asking the base.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int result = 0;
        try {
            result = super.getIdentifier(name, defType, defPackage);
        } catch (NullPointerException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getIdentifier(name, defType, defPackage);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Null is never returned through the initial value; each path assigns the result or throws.
     */
    @Override
    public int[] getIntArray(int id) throws Resources.NotFoundException {
        int[] result = null;
        try {
            result = super.getIntArray(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getIntArray(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * An integer in the own table shadows a base integer with the same id.
     */
    @Override
    public int getInteger(int id) throws Resources.NotFoundException {
        int result = 0;
        try {
            result = super.getInteger(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getInteger(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * LayoutInflater gets layouts through getLayout, so a layout id missing from the own assets is
     * inflated from the base's XML.
     */
    @Override
    public android.content.res.XmlResourceParser getLayout(int id) throws Resources.NotFoundException {
        XmlResourceParser result = null;
        try {
            result = super.getLayout(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getLayout(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * A movie found only in the base is decoded from the base's raw stream.
     */
    @Override
    public android.graphics.Movie getMovie(int id) throws Resources.NotFoundException {
        Movie result = null;
        try {
            result = super.getMovie(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getMovie(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The plural form is chosen by the object that owns the string, using that object's
     * configuration.
     */
    @Override
    public String getQuantityString(int id, int quantity) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getQuantityString(id, quantity);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getQuantityString(id, quantity);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The chosen plural form is formatted with formatArgs by whichever object answers.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getQuantityString(id, quantity, formatArgs);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getQuantityString(id, quantity, formatArgs);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Unformatted counterpart of getQuantityString, with the same fallback.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws Resources.NotFoundException {
        CharSequence result = null;
        try {
            result = super.getQuantityText(id, quantity);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getQuantityText(id, quantity);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The name parts come from the table that knows the id, so the names may describe a base
     * resource.
     */
    @Override
    public String getResourceEntryName(int resid) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getResourceEntryName(resid);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getResourceEntryName(resid);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The full package:type/entry name comes from whichever table knows the id.
     */
    @Override
    public String getResourceName(int resid) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getResourceName(resid);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getResourceName(resid);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Can return the base's package name when the id exists only there.
     */
    @Override
    public String getResourcePackageName(int resid) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getResourcePackageName(resid);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getResourcePackageName(resid);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Same rule as the other name lookups.
     */
    @Override
    public String getResourceTypeName(int resid) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getResourceTypeName(resid);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getResourceTypeName(resid);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * A missing string id in the own table falls through to the base.
     */
    @Override
    public String getString(int id) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getString(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getString(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Formatting with formatArgs is done by the object that found the string.
     */
    @Override
    public String getString(int id, Object... formatArgs) throws Resources.NotFoundException {
        String result = null;
        try {
            result = super.getString(id, formatArgs);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getString(id, formatArgs);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The array is taken as a whole from one object; elements are never mixed between the two
     * tables.
     */
    @Override
    public String[] getStringArray(int id) throws Resources.NotFoundException {
        String[] result = null;
        try {
            result = super.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getStringArray(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Styled text from the base keeps the base's spans.
     */
    @Override
    public CharSequence getText(int id) throws Resources.NotFoundException {
        CharSequence result = null;
        try {
            result = super.getText(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getText(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * super returns def instead of throwing when the id is missing, so the base is rarely
     * consulted here.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence result = null;
        try {
            result = super.getText(id, def);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getText(id, def);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The array comes whole from one table, as with getStringArray.
     */
    @Override
    public CharSequence[] getTextArray(int id) throws Resources.NotFoundException {
        CharSequence[] result = null;
        try {
            result = super.getTextArray(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getTextArray(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * outValue is filled by whichever call succeeds. The caller's TypedValue is reused for the
     * fallback attempt.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        try {
            super.getValue(id, outValue, resolveRefs);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                mBaseResources.getValue(id, outValue, resolveRefs);
            } else {
                throw e;
            }
        }
    }

    /**
     * Name-based lookup with the same fallback to the base.
     */
    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        try {
            super.getValue(name, outValue, resolveRefs);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                mBaseResources.getValue(name, outValue, resolveRefs);
            } else {
                throw e;
            }
        }
    }

    /**
     * Density-specific form of getValue, with the same fallback.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws Resources.NotFoundException {
        try {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                mBaseResources.getValueForDensity(id, density, outValue, resolveRefs);
            } else {
                throw e;
            }
        }
    }

    /**
     * The caller must close the returned parser, whichever object produced it.
     */
    @Override
    public android.content.res.XmlResourceParser getXml(int id) throws Resources.NotFoundException {
        XmlResourceParser result = null;
        try {
            result = super.getXml(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.getXml(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Attribute lookup throws NotFoundException only rarely, so the base is seldom used here.
     */
    @Override
    public android.content.res.TypedArray obtainAttributes(android.util.AttributeSet set, int[] attrs) {
        TypedArray typedArray;
        try {
            typedArray = super.obtainAttributes(set, attrs);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                typedArray = mBaseResources.obtainAttributes(set, attrs);
            } else {
                throw e;
            }
        }
        return typedArray;
    }

    /**
     * The caller must recycle the returned TypedArray, whichever object produced it.
     */
    @Override
    public android.content.res.TypedArray obtainTypedArray(int id) throws Resources.NotFoundException {
        TypedArray typedArray;
        try {
            typedArray = super.obtainTypedArray(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                typedArray = mBaseResources.obtainTypedArray(id);
            } else {
                throw e;
            }
        }
        return typedArray;
    }

    /**
     * The caller must close the stream, whichever object opened it.
     */
    @Override
    public java.io.InputStream openRawResource(int id) throws Resources.NotFoundException {
        InputStream result = null;
        try {
            result = super.openRawResource(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.openRawResource(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * value is filled by whichever object opens the resource.
     */
    @Override
    public InputStream openRawResource(int id, TypedValue value) throws Resources.NotFoundException {
        InputStream result = null;
        try {
            result = super.openRawResource(id, value);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.openRawResource(id, value);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The descriptor comes from whichever object finds the id, and the caller must close it.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws Resources.NotFoundException {
        AssetFileDescriptor result = null;
        try {
            result = super.openRawResourceFd(id);
        } catch (Resources.NotFoundException e) {
            if (mBaseResources != null) {
                result = mBaseResources.openRawResourceFd(id);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Plain delegate with no fallback: parse errors propagate directly.
     */
    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) throws XmlPullParserException {
        super.parseBundleExtra(tagName, attrs, outBundle);
    }

    /**
     * Plain delegate with no fallback.
     */
    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) throws XmlPullParserException, IOException {
        super.parseBundleExtras(parser, outBundle);
    }

    /**
     * Sets the fallback for later lookups only. Passing null turns the fallback off.
     */
    public void setmBaseResources(Resources baseResources) {
        this.mBaseResources = baseResources;
    }

    /**
     * If super throws, the base gets the same configuration and metrics, and the original
     * exception is still rethrown to the caller.
     */
    @Override
    public void updateConfiguration(android.content.res.Configuration config, android.util.DisplayMetrics metrics) {
        try {
            super.updateConfiguration(config, metrics);
        } catch (Exception e) {
            if (mBaseResources != null) {
                mBaseResources.updateConfiguration(config, metrics);
            }
            throw e;
        }
    }
}
