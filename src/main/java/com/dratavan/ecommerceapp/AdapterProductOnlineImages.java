package com.dratavan.ecommerceapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ProductView_Online's image strip: the same strip as AdapterProductDeeplinkImages, whose taps hand the
 * gallery ProductView_Online's own image list.
 */
public class AdapterProductOnlineImages extends AdapterProductDeeplinkImages {

    public AdapterProductOnlineImages(Context context, List<DataProductImages> data) {
        super(context, data);
    }

    @Override
    ArrayList<HashMap<String, String>> galleryList() {
        return ProductView_Online.arraylist;
    }
}
