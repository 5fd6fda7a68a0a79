package com.minemex.automaticcallrecorder.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minemex.automaticcallrecorder.R;
import com.minemex.automaticcallrecorder.bean.RecordBean;
import com.minemex.automaticcallrecorder.database.RecordDb;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Lists recordings with a play/pause button and a delete/share menu on each row. The player and
 * view fields are static, so all instances share one playback.
 */
public class SingleListAdapter extends ArrayAdapter<RecordBean> {

	Context context;
	int resource;
	List<RecordBean> objects = null;
	RecordDb record_db;
	public static MediaPlayer mPlayer,mPlayer1;
	public String currenturl,previousurl;
	boolean isPlaying=false;
	public static ImageView CurrentView=null,PreviousView=null;
	PopupWindow popupWindow;
	String[] popupcontents = {"Delete","Share"};
	LayoutInflater mInflater;
	RelativeLayout play;

	public SingleListAdapter(Context context, int resource, List<RecordBean> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.objects = objects;
		// Reverses the caller's list in place. It is the same list the base adapter holds, so rows
		// show in the reverse of the given order.
		Collections.reverse(objects);
		record_db = new RecordDb();
		// Only one player lives at a time: a new adapter releases the one left by the previous
		// instance.
		if(mPlayer != null)
			mPlayer.release();
		mPlayer=new MediaPlayer();
		  mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mPlayer.setDataSource("nomedia");
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// "nomedia" marks that no recording is loaded, and playOrPause compares against it.
			currenturl="nomedia";
			previousurl=currenturl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.single_record, parent,false);
			holder.nameornumber=(TextView)convertView.findViewById(R.id.textView1);
			holder.dateandtime = (TextView) convertView.findViewById(R.id.textView2);
			holder.duration = (TextView) convertView.findViewById(R.id.textView3);
			holder.playorpause=(ImageButton) convertView.findViewById(R.id.imageView2);
			holder.settings=(ImageView) convertView.findViewById(R.id.button1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the position tags are reset on every bind. The menu click reads
		// its row from the tag.
		holder.playorpause.setTag(position);
		holder.settings.setTag(position);
		holder.nameornumber.setText(objects.get(position).getNamenum());
		holder.dateandtime.setText(objects.get(position).getDatetime());
		holder.duration.setText(objects.get(position).getTimedur());
		holder.settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int getpos=(Integer) v.getTag();
				popupWindow=popUpItems(context,getpos);
				popupWindow.showAsDropDown(v);
			}
		});

		holder.playorpause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playOrPause(objects.get(position).getMediaurl(), v);// handle
																			// play/pause
																			// for
																			// audio
																			// and
																			// handles
																			// images
																			// changes
			}
		});
		return convertView;
	}
	private PopupWindow popUpItems(final Context context,final int position)
	{
		final PopupWindow popupWindow = new PopupWindow(context);
		ListView popupList = new ListView(context);
		popupList.setBackgroundResource(R.drawable.popup9); 		
		popupList.setAdapter(CustomAdapter(popupcontents)); 	
		popupList.setSelector(R.drawable.listselector);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(250);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupList);
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				// Row 0 is Delete and row 1 is Share, matching popupcontents. Delete removes the
				// record from the database and the list, using the position captured when the menu
				// opened.
				if(which==0){
					String getId=objects.get(position).getId();
					record_db.DeleteParticularRecord(context, getId);
					objects.remove(position);
					notifyDataSetChanged();
					popupWindow.dismiss();
				}
				else if(which==1)
				{
					String sharePath =objects.get(position).getMediaurl();

					Uri uri = Uri.parse(sharePath);

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("audio/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					context.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
					popupWindow.dismiss();
				}

			}
		});
		return popupWindow;
	}
	private ArrayAdapter<String> CustomAdapter(String[] popupcontents) {

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, 
				android.R.layout.simple_list_item_1, popupcontents)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				String item = getItem(position); 
				TextView listItem = new TextView(context);

				listItem.setText(item);
				listItem.setTextSize(18);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);															
				return listItem;
			}
		};
		return arrayAdapter;
	}

	/**
	 * Three cases. Tapping another recording while one is tracked stops it, only if it is still
	 * playing, and starts the new one. Tapping the playing recording again stops it. Otherwise the
	 * player is rebuilt for the new one. Afterwards PreviousView and previousurl describe the
	 * playing row, or are null and "nomedia" when nothing plays.
	 */
	protected void playOrPause(String mediaurl,View v)  //this method is for handle play/pause
	{
		currenturl=mediaurl;
		CurrentView=(ImageView) v;
		if(!previousurl.equals(currenturl) && !previousurl.equals("nomedia"))
		{
			if(mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.release();
				PreviousView.setImageResource(R.drawable.play);
				PreviousView=null;
				previousurl="nomedia";
				try {
					mPlayer=new MediaPlayer();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setDataSource(mediaurl);
					mPlayer.prepare();
					// When playback ends, the row's icon goes back to play and tracking is
					// cleared, so the next tap starts from the beginning.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							PreviousView.setImageResource(R.drawable.play);
							PreviousView=null;
							previousurl="nomedia";
						}
					});
					mPlayer.start();
					CurrentView.setImageResource(R.drawable.pause);

					PreviousView=CurrentView;
					previousurl=currenturl;

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}         
			}}
		else
		{
			if(previousurl.equals(currenturl))
			{
				// A stopped player cannot start again without preparing. Clearing previousurl
				// sends the next tap to the rebuild branch below.
				if(mPlayer.isPlaying())
				{
					mPlayer.stop();	
					PreviousView.setImageResource(R.drawable.play);	
					PreviousView=null;
					previousurl="nomedia";

				}
			}
			else
			{
				try {
					// The old player is released before a new one is made, since each holds native
					// resources.
					mPlayer.release();
					mPlayer=new MediaPlayer();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setDataSource(mediaurl);
					mPlayer.prepare();
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							PreviousView.setImageResource(R.drawable.play);
							PreviousView=null;
							previousurl="nomedia";
						}
					});
					mPlayer.start(); 
					previousurl=currenturl;			
					CurrentView.setImageResource(R.drawable.pause);
					PreviousView=CurrentView;	}       
				catch(Exception e)
				{

				}
			}
		}
	}

	private class ViewHolder {
		TextView nameornumber,dateandtime,duration;
		ImageButton playorpause;
		ImageView settings;
	}

}
