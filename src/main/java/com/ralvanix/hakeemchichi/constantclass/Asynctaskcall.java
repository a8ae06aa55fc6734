/*
 * Declares, inside CallApi, a local AsyncTask that takes a URL as its first parameter, fetches a
 * JSON object for it through JSONObject_Fun.makeHttpRequest on a background thread, logs it and
 * returns it.
 */
package com.ralvanix.hakeemchichi.constantclass;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;

import org.json.JSONObject;

public class Asynctaskcall{

	public void CallApi(final String url){

		class AsynctaskLogin extends AsyncTask<String, Void, JSONObject> {

			/**
			 * Stays null if the request throws, and that null is then returned as the task result.
			 */
			JSONObject jObjlogin=null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try{
					new Handler(Looper.getMainLooper()){
						@Override
						public void handleMessage(Message msg) {
						}
					};
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}

			@SuppressLint("LongLogTag")
			@Override
			protected JSONObject doInBackground(String... params) {
				try{
					// The URL comes from the task's execute arguments, not from CallApi's own url
					// parameter, which this local shadows.
					String url=params[0];
					JSONObject_Fun jsonfun=new JSONObject_Fun();
					jObjlogin=jsonfun.makeHttpRequest(url);
					Log.e("jsonobjeche login",""+jObjlogin);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// The status and message reads have their results discarded; any exception from
				// them, including from a null object, is swallowed.
				try{
					jObjlogin.getInt("status");
					jObjlogin.getString("message");
				}catch(Exception e){
					
				}
				return jObjlogin;
			}


			@Override
			protected void onPostExecute(JSONObject result) {


			}	
		}		
	}
}
