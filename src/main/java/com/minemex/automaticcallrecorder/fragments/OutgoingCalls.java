/*
 * Lists the recordings whose type is "outgoing". onCreateView asks RecordDb for a count. If the
 * count is not zero, it loads every record, copies each match into a new RecordBean with its id,
 * and binds the copies to the ListView through SingleListAdapter. When the fragment stops being
 * visible to the user while the adapter's static player is playing, it stops the player and binds
 * a new adapter on the reversed list. If the count is zero, the list gets no adapter.
 */
package com.minemex.automaticcallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minemex.automaticcallrecorder.R;
import com.minemex.automaticcallrecorder.adapters.SingleListAdapter;
import com.minemex.automaticcallrecorder.bean.RecordBean;
import com.minemex.automaticcallrecorder.database.RecordDb;

import java.util.ArrayList;
import java.util.Collections;

public class OutgoingCalls extends Fragment{
	
	ListView lv;
	RecordBean record_bean;
	RecordDb record_db;
	ArrayList<RecordBean> recordvals;
	ArrayList<RecordBean> onlyoutgoingcalls;
	SingleListAdapter adapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.outgoingcalls, container, false);
	    lv = (ListView) view.findViewById(R.id.listView1);
	    record_db = new RecordDb();
	    // The count is checked first, so an empty database skips retrieval and returns the bare
	    // view.
	    if(record_db.Count(getActivity())!=0)
	    {
	    recordvals = record_db.RetreiveValues(getActivity());
		onlyoutgoingcalls = new ArrayList<RecordBean>();
	    for(int i = 0;i<recordvals.size();i++)
	    {
	    	// equals is case-sensitive, so only the exact string "outgoing" matches.
	    	if(recordvals.get(i).getType().equals("outgoing"))    
	   {
	    String id = recordvals.get(i).getId();
	    String datetime = recordvals.get(i).getDatetime();
		String favourites = recordvals.get(i).getFavourites();
	    String mediaurl = recordvals.get(i).getMediaurl();
		String namenum = recordvals.get(i).getNamenum();
		String timeduration = recordvals.get(i).getTimedur();
		String type = recordvals.get(i).getType();
		Log.i("test","favourites,datetime,mediaurl,namenum,timedura,type "+datetime+" "+favourites+" "+mediaurl+" "+namenum+" "+timeduration+" "+type);
		// Builds a new bean for each match instead of reusing the retrieved one. The record_bean
		// field ends up holding only the last copy.
		record_bean = new RecordBean(type, datetime, mediaurl, favourites, namenum, timeduration,id); 
		onlyoutgoingcalls.add(record_bean);
	    }
	    }
		
	    
		
		if(onlyoutgoingcalls != null){
			adapter = new SingleListAdapter(getActivity(), R.layout.single_record,onlyoutgoingcalls);
			lv.setAdapter(adapter);
		}
	    return view;
	    }
	    else
	    	return view;

	 }
	
	
	
	@Override
	public void setUserVisibleHint (boolean isVisibleToUser)
	{
	    super.setUserVisibleHint(isVisibleToUser);
	    // Nothing happens while the fragment is not visible. The stop-and-rebind step runs only
	    // when the user can no longer see it.
	    if (isVisible()) {
	        if (!isVisibleToUser) 
	        {
	        	// mPlayer is a static field on SingleListAdapter, so playback started from any
	        	// list that uses this adapter is stopped here.
	        	if(SingleListAdapter.mPlayer != null && SingleListAdapter.mPlayer.isPlaying())
	        	{
	        		SingleListAdapter.mPlayer.stop();
	        		
	        		// The list is still null if onCreateView took the zero-count path, and then
	        		// nothing is rebound.
	        		if(onlyoutgoingcalls != null){
	        			// the list is newest first already, and the new adapter reverses it
	        			Collections.reverse(onlyoutgoingcalls);
	        			adapter = new SingleListAdapter(getActivity(), R.layout.single_record,onlyoutgoingcalls);
	        			lv.setAdapter(adapter);
	        		}
	        	}
	        	
	          }
	        
	       
	    }
	}

}
