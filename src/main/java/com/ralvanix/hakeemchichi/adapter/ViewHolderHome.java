/*
 * Holds the four views of a usage-type tile, so UseseType_Adapter_Home can rebind a recycled row
 * without repeating the findViewById lookups.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolderHome {
    TextView txtitemname,txtitemdisease;
    LinearLayout itemcardview;
    ImageView imgitem;
}
