package com.dratavan.ecommerceapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ProductView's image strip: the same strip as AdapterProductDeeplinkImages, whose taps hand the
 * gallery ProductView's own image list.
 */
public class AdapterProductImages extends AdapterProductDeeplinkImages {

    public AdapterProductImages(Context context, List<DataProductImages> data) {
        super(context, data);
    }

    @Override
    ArrayList<HashMap<String, String>> galleryList() {
        return ProductView.arraylist;
    }
}
