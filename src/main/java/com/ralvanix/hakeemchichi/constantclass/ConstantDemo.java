/*
 * Holds app-wide mutable static state: API base URLs, the current item, filter and cart
 * selections, and lookup maps that screens read and write directly.
 */
package com.ralvanix.hakeemchichi.constantclass;

import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConstantDemo {

	 /**
	  * Ends with "action=", so callers append an action name to build each request URL.
	  */
	 public static String MainApi="https://www.store.example/cpadmin/api/?action=";
		public static String ItemImageUrl="https://www.store.example/cpadmin/";
		/**
		 * Ends with "user_id=", so the user's id is appended to form the payment page URL.
		 */
		public static String PaymentApi="https://www.store.example/payment/payment.php?user_id=";
		public static String IpApi="http://whatismyip.akamai.com";

	public static List<CategoryRecord> categoryHome_array=new ArrayList<CategoryRecord>();

	public static String item_Id_desc="";
	public static String str_disease="";
	public static String str_brand="";
	public static String str_GenderType="";
	
	public static String cartIdList="";
	public static String addressId="";
	/**
	 * Starts at -1 until code elsewhere assigns a version value.
	 */
	public static float VirsionName=-1;
	public static HashMap<String, String> brand_str_array=new HashMap<String, String>();
	public static HashMap<String, String> str_disease_array=new HashMap<String, String>();
	public static HashMap<String, String> str_usagetype_array=new HashMap<String, String>();
	public static HashMap<String, String> alreadyFevcont=new HashMap<String, String>();

}
