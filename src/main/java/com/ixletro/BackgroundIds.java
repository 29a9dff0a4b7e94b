package com.ixletro;

import com.asmr.serenity.R;

/**
 * The background of each row of the song list, by position.
 */
public class BackgroundIds {

    static final int[] altBackgroundIds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};
}
