package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Makes the components a module's lists show. A module names each component's style in its
 * attrs/<Component>/compUIStyleUniqueid; the style is the class com.zenbefen.android.factory.comp.<style>
 * with a static getInstance(Context).
 */
public class CompUtil {
    private static Object getComp(Context context, Map<String, String> module_data, String comp, String defaultStyle) {
        // The key is, for example, attrs/CompSlider/compUIStyleUniqueid. A module that names no
        // style gets defaultStyle.
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/" + comp + "/compUIStyleUniqueid", defaultStyle);
        try {
            // Style CompSliderStyle1 loads com.zenbefen.android.factory.comp.CompSliderStyle1.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.comp." + style);
            // getInstance must be static, since it is invoked with a null receiver, and must take
            // exactly one Context.
            return clazz.getMethod("getInstance", Context.class).invoke(null, context);
        } catch (Exception e) {
            return null;
        }
    }

    /** The subscribe strip (CompSubscribeStyle1 unless the module names another), or null. */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        return (CompSubscirbeBase) getComp(context, module_data, "CompSubscribe", "CompSubscribeStyle1");
    }

    /** The slider: the style the module names, or the plain one. */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        Object slider = getComp(context, module_data, "CompSlider", "CompSliderStyle1");
        // Unlike the other getters, this never returns null. Anything other than a
        // SliderImageViewBase falls back to the plain slider.
        return slider instanceof SliderImageViewBase ? (SliderImageViewBase) slider : new SliderImageViewBase(context);
    }

    /** The column bar the module names, or null. */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        return (CompColumnBarBase) getComp(context, module_data, "CompColumnBar", "CompColumnBarStyle1");
    }

    /** The module buttons the module names, or null. */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        return (CompModuleBase) getComp(context, module_data, "CompModule", "CompModuleStyle1");
    }
}
