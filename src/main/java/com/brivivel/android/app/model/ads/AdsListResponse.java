/*
 * The list of advertisements that the ads.all call returns in its items field.
 */
package com.brivivel.android.app.model.ads;

import java.util.List;

/**
 * Result of "ads.all".
 */
public class AdsListResponse {
    public List<Advertisement> items;
}
