/*
 * Groups the text views, image views and card layout of one item row under package-visible fields.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolderNotification11 {
	TextView txtitemname,txtitemitem_no, txtitemdisease;
	ImageView imgitem,imgwishlist;
	LinearLayout itemcardview;
}
