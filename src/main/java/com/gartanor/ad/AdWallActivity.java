/*
 * Shows a paged list of downloadable ads, fetches the pages off the main thread, and starts
 * DownLoadService for an ad when one of its download buttons is pressed. Fetch results come back
 * as handler codes: 0 shows the progress dialog, 1 builds the list from the first page, 2 reports
 * failure and 3 appends a later page. The fields list (the latest page) and adapterList (every row
 * shown) are shared by the worker thread, the handler and the adapter. onResume can open a detail
 * dialog for an ad passed in intent extras. It then reports that ad's id once through
 * SuccessNotice, which records the id in preferences when the report succeeds. The layout is built
 * in code, with sizes scaled by WindowConfig factors.
 */
package com.gartanor.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartanor.ad.entity.AdItem;
import com.gartanor.ad.uitl.HttpServer;
import com.gartanor.android.uitl.AsyncImageLoader;
import com.gartanor.android.uitl.ImageHandler;
import com.gartanor.android.uitl.PreferceHandler;
import com.gartanor.android.uitl.WindowConfig;

import java.util.ArrayList;
import java.util.List;

public class AdWallActivity extends BaseActivity
{

	private ListView listView;
	private HttpServer httpServer;
	/**
	 * Latest page returned by HttpServer.getAdList and replaced on each fetch; after the first
	 * page it is no longer the adapter's list.
	 */
	private List<AdItem> list = new ArrayList<AdItem>();
	/**
	 * Created in initListView. loadmore relies on it existing, which holds because pages past 1
	 * are only requested from the footer that initListView sets up.
	 */
	private ListAdapter adapter;
	/**
	 * Page size: a first page with at least 10 items shows the load-more footer, and this value
	 * divides the shown row count to get the next page number.
	 */
	private static final int pageCount = 10;
	private Button loadMoreButton;
	/**
	 * Rows the adapter shows. ListAdapter's constructor points this at the first page's list, and
	 * loadmore appends later pages to it, so item click positions index into it.
	 */
	private List<AdItem> adapterList = new ArrayList<AdItem>();
	private Dialog progressDialog;
	/**
	 * One-based page number sent to getAdList; 1 routes the result to initListView, and any other
	 * value routes it to loadmore.
	 */
	private int page = 1;
	/**
	 * Ad built from the launching intent's extras; it stays null until a complete set of extras
	 * arrives.
	 */
	private AdItem pushAdItem = null;
	/**
	 * Icon view of the detail dialog opened last; LoadIconImageTask writes into it.
	 */
	private ImageView dialogIconView;
	/**
	 * adUrl and title copy the ad in the open dialog so that its download button can pass them to
	 * DownLoadService.
	 */
	private String adUrl;
	private String title;
	private PreferceHandler preferceHandler;
	/**
	 * Holds -1 when the intent has no push_id extra.
	 */
	private int push_id;
	private boolean isPushShown = false;

	/**
	 * Created on the main thread, so the cases below run there and may touch views; the worker
	 * threads only send message codes.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					// When the window isn't active, each case leaves the dialog as it is; cases 1
					// and 3 still apply the fetched data.
					if (getWindow() != null && getWindow().isActive())
					{
						if (!progressDialog.isShowing())
						{
							progressDialog.show();
						}
					}
					break;
				case 1:
					if (getWindow() != null && getWindow().isActive())
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
					// Code 1 comes from a first-page fetch and rebuilds the adapter around list.
					initListView();
					break;
				case 2:
					if (getWindow() != null && getWindow().isActive())
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
					// Code 2 comes from a null fetch result or from onCreate finding no network.
					Toast.makeText(AdWallActivity.this, "获取数据失败！", Setting.TOAST_TIME)
							.show();
					break;
				case 3:
					if (getWindow() != null && getWindow().isActive())
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
					// Code 3 comes from a later page; loadmore appends it to the existing adapter.
					loadmore();
					break;
			}
		}
	};
	/**
	 * Detail dialog currently open, if any; each showAdInfo call replaces it.
	 */
	private Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		httpServer = new HttpServer(AdWallActivity.this);
		preferceHandler = new PreferceHandler(AdWallActivity.this,
				Setting.AD_RECORD_XML);
		LinearLayout screenLayout = new LinearLayout(AdWallActivity.this);
		screenLayout.setBackgroundColor(Color.WHITE);
		LinearLayout contentlayout = new LinearLayout(AdWallActivity.this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout topLayout = new RelativeLayout(AdWallActivity.this);
		topLayout.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(
				AdWallActivity.this, "titlebar_bg_nor.png"));
		LinearLayout backButtonLayout = new LinearLayout(AdWallActivity.this);
		backButtonLayout.setGravity(Gravity.CENTER);
		Button backButton = new Button(AdWallActivity.this);
		backButton.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(
				AdWallActivity.this, "btn_back.png"));
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AdWallActivity.this.finish();
			}
		});
		// Sizes are design pixels multiplied by WindowConfig.OFFSET, so with an OFFSET of 1.5 the
		// back button is 60 by 60 pixels.
		backButtonLayout.addView(backButton, new LayoutParams(
				(int) (40 * WindowConfig.OFFSET), (int) (40 * WindowConfig.OFFSET)));
		topLayout.addView(backButtonLayout, new LayoutParams(
				(int) (80 * WindowConfig.OFFSET), LayoutParams.FILL_PARENT));
		TextView title = new TextView(AdWallActivity.this);
		title.setGravity(Gravity.CENTER);
		title.setText("精品软件");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowConfig.OFFSET_H * 30);
		title.setTextColor(Color.rgb(99, 101, 99));
		topLayout.addView(title, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		contentlayout.addView(topLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (60 * WindowConfig.OFFSET)));
		listView = new ListView(AdWallActivity.this);
		listView.setSoundEffectsEnabled(false);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight((int) (2 * WindowConfig.OFFSET));
		// A transparent cache color hint stops the list from painting a solid color behind its
		// rows while it scrolls.
		listView.setCacheColorHint(0x00000000);
		listView.setPadding(0, 0, 0, (int) (5 * WindowConfig.OFFSET));
		contentlayout.addView(listView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		screenLayout.addView(contentlayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(screenLayout);
		/**
		 * 加载进度框
		 */
		progressDialog = new Dialog(AdWallActivity.this,
				android.R.style.Theme_Light_Panel);
		LinearLayout layout = new LinearLayout(AdWallActivity.this);
		layout.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(AdWallActivity.this);
		layout.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		progressDialog.setContentView(layout);
		// Because it can't be cancelled, the back key does not close it; only handler codes 1 to 3
		// dismiss it.
		progressDialog.setCancelable(false);

		/**
		 * 加载更多
		 */
		loadMoreButton = new Button(this);
		// Created once. initListView adds it as a list footer only when the first page is full,
		// and loadmore removes it when a page comes back short.
		loadMoreButton
				.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(this,
						"loadmorebackguang.png"));
		loadMoreButton.setText("点击加载更多...");
		// Uses AbsListView.LayoutParams because the button lives inside the ListView as a footer.
		loadMoreButton.setLayoutParams(new AbsListView.LayoutParams(
				(int) (480 * WindowConfig.OFFSET_W),
				(int) (60 * WindowConfig.OFFSET)));

		// With a network, the progress dialog is shown and the fetch starts after
		// Setting.HANDLER_POST_TIME; without one, code 2 shows the failure toast.
		if (hasNet())
		{
			handler.sendEmptyMessage(0);
			handler.postDelayed(new DataThread(), Setting.HANDLER_POST_TIME);
		}
		else
		{
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Extras are read on every resume from the intent that started the activity.
		push_id = getIntent().getIntExtra("push_id", -1);

		String name = getIntent().getStringExtra("name");
		String icon = getIntent().getStringExtra("icon");
		String size = getIntent().getStringExtra("size");
		String url = getIntent().getStringExtra("url");
		String comment = getIntent().getStringExtra("comment");

		// An ad is built only when push_id is present and all five strings are non-null and
		// non-empty; otherwise pushAdItem keeps any earlier value.
		if (push_id != -1 && name != null && !name.equals("") && icon != null
				&& !icon.equals("") && size != null && !size.equals("")
				&& url != null && !url.equals("") && comment != null
				&& !comment.equals(""))
		{
			pushAdItem = new AdItem();
			pushAdItem.setContent(comment);
			pushAdItem.setFileSize(size);
			pushAdItem.setIconUrl(icon);
			pushAdItem.setName(name);
			pushAdItem.setUrl(url);
		}

		// The push is shown and reported once, not again on each later resume.
		if (pushAdItem != null && !isPushShown)
		{
			isPushShown = true;
			// SuccessNotice reports push_id to the server while the detail dialog opens over the
			// list.
			new SuccessNotice().execute();
			showAdInfo(pushAdItem);
		}
	}

	/**
	 * Posted to the handler, so run starts on the main thread. It only starts a worker thread,
	 * which reads the page field as it stands at that moment.
	 */
	private class DataThread implements Runnable
	{
		@Override
		public void run()
		{
			new Thread()
			{
				public void run()
				{
					try
					{
						// Network call made off the main thread. The result replaces list, and a
						// null result counts as failure (code 2).
						list = httpServer.getAdList(page);
						if (list != null)
						{
							// Page 1 means the list is being built, and any later page is
							// appended. An empty but non-null page still goes to code 1 or 3.
							if (page == 1)
							{
								handler.sendEmptyMessage(1);
							}
							else
							{
								handler.sendEmptyMessage(3);
							}
						}
						else
						{
							handler.sendEmptyMessage(2);
						}
						Thread.currentThread().interrupt();
					}
					catch (Exception e)
					{

					}
				}
			}.start();
		}
	}

	/**
	 * Called through code 1. It wraps list in a new adapter, which also makes adapterList the same
	 * list object.
	 */
	public void initListView()
	{
		adapter = new ListAdapter(AdWallActivity.this, list);
		// Removing the footer first stops it from being added twice when the first page loads
		// again, which SuccessNotice can cause.
		listView.removeFooterView(loadMoreButton);
		// A full first page of 10 items gets the footer; a page of 9 gets none.
		if (list.size() >= pageCount)
		{
			listView.addFooterView(loadMoreButton);
			System.out.println("addloadMoreView");
		}
		loadMoreButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The next page follows from the rows shown: 10 rows give page 2, and 20 give page
				// 3.
				page = (adapter.getCount() / pageCount) + 1;
				handler.sendEmptyMessage(0);
				handler.postDelayed(new DataThread(), Setting.HANDLER_POST_TIME);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Positions index adapterList, the rows the adapter shows.
				showAdInfo(adapterList.get(position));
			}
		});
		// The footer is added before setAdapter, which older Android versions require.
		listView.setAdapter(adapter);
	}

	/**
	 * Called through code 3, with list holding the new page.
	 */
	public void loadmore()
	{
		// A page shorter than 10 is taken as the last one, so the footer is removed: 7 items
		// remove it, while 10 keep it.
		if (list.size() < pageCount || list.size() <= 0)
			listView.removeFooterView(loadMoreButton);
		for (int i = 0; i < list.size(); i++)
		{
			adapter.addItem(list.get(i));
		}
		// Notifying once after all the adds refreshes the list in a single pass.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the outer adapterList field rather than a field of its own, so loadmore and the item
	 * click see the same rows.
	 */
	private class ListAdapter extends BaseAdapter
	{
		private Context context;
		private AsyncImageLoader asyncImageLoader;

		/**
		 * The passed list becomes adapterList itself, so later changes to it show up in the
		 * adapter.
		 */
		public ListAdapter(Context context, List<AdItem> list)
		{
			adapterList = list;

			this.context = context;

			asyncImageLoader = new AsyncImageLoader();

		}

		@Override
		public int getCount()
		{
			return adapterList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Appends without notifying; the caller then calls notifyDataSetChanged.
		 */
		private void addItem(AdItem adItem)
		{
			adapterList.add(adItem);
		}

		/**
		 * Builds each row from scratch; convertView is not used. The icon, text and button columns
		 * are 80, 300 and 100 design pixels wide, each scaled by OFFSET.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RelativeLayout convertViewLayout = new RelativeLayout(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundColor(Color.WHITE);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (80 * WindowConfig.OFFSET)));
			layout.setGravity(Gravity.CENTER);
			LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout iconLayout = new LinearLayout(context);
			iconLayout.setGravity(Gravity.CENTER);
			ImageView iconImageView = new ImageView(context);
			iconLayout.addView(iconImageView, new RelativeLayout.LayoutParams(
					(int) (60 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
			itemLayout.addView(iconLayout, new RelativeLayout.LayoutParams(
					(int) (80 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
			LinearLayout textLayout = new LinearLayout(context);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			textLayout.setGravity(Gravity.CENTER);
			TextView nameTextView = new TextView(context);
			nameTextView.setTextColor(Color.BLACK);
			nameTextView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowConfig.OFFSET_H * 25);
			nameTextView.setSingleLine(true);
			textLayout.addView(nameTextView, new RelativeLayout.LayoutParams(
					(int) (300 * WindowConfig.OFFSET), (int) (30 * WindowConfig.OFFSET)));
			TextView contentTextView = new TextView(context);
			contentTextView.setSingleLine(true);
			contentTextView.setTextColor(Color.GRAY);
			contentTextView.setGravity(Gravity.CENTER_VERTICAL);
			contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowConfig.OFFSET_H * 22);
			textLayout.addView(contentTextView, new RelativeLayout.LayoutParams(
					(int) (300 * WindowConfig.OFFSET), (int) (30 * WindowConfig.OFFSET)));

			itemLayout.addView(textLayout, new RelativeLayout.LayoutParams(
					(int) (300 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
			LinearLayout buttonLayout = new LinearLayout(context);
			buttonLayout.setGravity(Gravity.CENTER);
			ImageButton downloadButton = new ImageButton(context);
			downloadButton.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(
					context, "button_download.png"));
			// A non-focusable button lets the row still receive the list's item clicks, which open
			// the detail dialog, while the button itself starts the download.
			downloadButton.setFocusable(false);
			buttonLayout.addView(downloadButton, new RelativeLayout.LayoutParams(
					(int) (80 * WindowConfig.OFFSET), (int) (45 * WindowConfig.OFFSET)));
			itemLayout.addView(buttonLayout, new RelativeLayout.LayoutParams(
					(int) (100 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
			layout.addView(itemLayout, new RelativeLayout.LayoutParams(
					(int) (Setting.SCREEN_WIDTH * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
			convertViewLayout.addView(layout);
			AdItem adItem = adapterList.get(position);

			String url = adItem.getIconUrl();

			// The URL tag lets the load callback find this image view again by its URL.
			iconImageView.setTag(url);

			// A non-null return is shown at once; otherwise the launcher icon shows until the
			// callback runs.
			Drawable cachedImage = asyncImageLoader.loadDrawable(url,
					new AsyncImageLoader.ImageCallback()
					{
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl)
						{
							// Looking the view up by tag, rather than using iconImageView, sets
							// the image only on a row still in the list with that URL; when none
							// matches, nothing is set.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);

							if (imageViewByTag != null)
							{
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});

			if (cachedImage != null)
			{
				iconImageView.setImageDrawable(cachedImage);
			}
			else
			{
				iconImageView.setImageDrawable(ImageHandler.getImageFromAssetsFile(
						context, "ic_launcher.png"));
			}

			nameTextView.setText(adItem.getName());
			contentTextView.setText(adItem.getContent());

			// Each row gets a listener bound to its own ad.
			downloadButton.setOnClickListener(new listener(adItem));
			return convertViewLayout;
		}

		/**
		 * Starts DownLoadService with the ad's url and name as the url and title extras, the same
		 * keys that the dialog's download button uses.
		 */
		public class listener implements OnClickListener
		{
			public AdItem adItem;

			public listener(AdItem adItem)
			{
				this.adItem = adItem;
			}

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, DownLoadService.class);
				intent.putExtra("url", adItem.getUrl());
				intent.putExtra("title", adItem.getName());
				context.startService(intent);
			}
		}
	}

	/**
	 * Fetches the dialog icon off the main thread and writes it into dialogIconView; a null bitmap
	 * falls back to the launcher icon.
	 */
	private class LoadIconImageTask extends AsyncTask<String, Void, Bitmap>
	{
		@Override
		protected Bitmap doInBackground(String... params)
		{
			return ImageHandler.getImage(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				dialogIconView.setImageBitmap(result);
			}
			else
			{
				dialogIconView.setImageDrawable(ImageHandler.getImageFromAssetsFile(
						AdWallActivity.this, "ic_launcher.png"));
			}

		}

	}

	/**
	 * Any detail dialog already showing is dismissed first, so only one is open at a time; each
	 * call builds a new dialog.
	 */
	private void showAdInfo(AdItem adItem)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		dialog = new Dialog(AdWallActivity.this,
				android.R.style.Theme_Light_Panel);
		LinearLayout layout = new LinearLayout(AdWallActivity.this);
		LinearLayout bgLayout = new LinearLayout(AdWallActivity.this);
		bgLayout.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(
				this, "ad_info_dialog_bg.png"));
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		// Empty TextViews act as fixed-height spacers here and at the bottom of the dialog.
		bgLayout.addView(new TextView(this), new LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (15 * WindowConfig.OFFSET)));
		LinearLayout closeLayout = new LinearLayout(AdWallActivity.this);
		closeLayout.setGravity(Gravity.RIGHT);
		LinearLayout closeLayout1 = new LinearLayout(AdWallActivity.this);
		closeLayout1.setGravity(Gravity.CENTER);
		Button closeButton = new Button(AdWallActivity.this);
		closeButton.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(
				AdWallActivity.this, "download_dialog_close_down.png"));
		closeLayout1.addView(closeButton, new LayoutParams(
				(int) (50 * WindowConfig.OFFSET), (int) (50 * WindowConfig.OFFSET)));
		closeLayout.addView(closeLayout1, new LayoutParams(
				(int) (70 * WindowConfig.OFFSET), (int) (50 * WindowConfig.OFFSET)));
		bgLayout.addView(closeLayout, new LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
		LinearLayout contentlayout = new LinearLayout(AdWallActivity.this);
		LinearLayout itemLayout = new LinearLayout(AdWallActivity.this);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemLayout.addView(new TextView(AdWallActivity.this),
				new RelativeLayout.LayoutParams((int) (20 * WindowConfig.OFFSET),
						(int) (60 * WindowConfig.OFFSET)));
		LinearLayout iconLayout = new LinearLayout(AdWallActivity.this);
		iconLayout.setGravity(Gravity.CENTER);
		dialogIconView = new ImageView(AdWallActivity.this);
		dialogIconView.setBackgroundDrawable(ImageHandler
				.getImageFromAssetsFile(AdWallActivity.this, "ic_launcher.png"));
		iconLayout.addView(dialogIconView, new RelativeLayout.LayoutParams(
				(int) (60 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));

		itemLayout.addView(iconLayout, new RelativeLayout.LayoutParams(
				(int) (80 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
		LinearLayout textLayout = new LinearLayout(AdWallActivity.this);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER);
		TextView nameTextView = new TextView(AdWallActivity.this);
		nameTextView.setTextColor(Color.BLACK);
		nameTextView.setGravity(Gravity.CENTER_VERTICAL);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowConfig.OFFSET_H * 25);
		nameTextView.setSingleLine(true);
		textLayout.addView(nameTextView, new RelativeLayout.LayoutParams(
				(int) (280 * WindowConfig.OFFSET), (int) (30 * WindowConfig.OFFSET)));
		TextView sizeTextView = new TextView(AdWallActivity.this);
		sizeTextView.setSingleLine(true);
		sizeTextView.setTextColor(Color.BLACK);
		sizeTextView.setGravity(Gravity.CENTER_VERTICAL);
		sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowConfig.OFFSET_H * 22);
		textLayout.addView(sizeTextView, new RelativeLayout.LayoutParams(
				(int) (280 * WindowConfig.OFFSET), (int) (30 * WindowConfig.OFFSET)));

		itemLayout.addView(textLayout, new RelativeLayout.LayoutParams(
				(int) (280 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
		contentlayout.addView(itemLayout, new RelativeLayout.LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));

		bgLayout.addView(contentlayout, new LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (60 * WindowConfig.OFFSET)));
		LinearLayout buttomLayout = new LinearLayout(AdWallActivity.this);
		buttomLayout.setGravity(Gravity.CENTER);
		LinearLayout helpLayout = new LinearLayout(AdWallActivity.this);
		helpLayout.setGravity(Gravity.CENTER);
		ScrollView helpScrollView = new ScrollView(AdWallActivity.this);
		TextView contentTextView = new TextView(AdWallActivity.this);
		// Adds 1 pixel plus 20% to the line height; the ScrollView keeps long descriptions within
		// a box 130 design pixels high.
		contentTextView.setLineSpacing(1, 1.2f);
		contentTextView.setTextColor(Color.GRAY);// 字体颜色
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowConfig.OFFSET_H * 22);
		helpLayout.addView(helpScrollView, new LayoutParams(
				(int) (360 * WindowConfig.OFFSET), (int) (130 * WindowConfig.OFFSET)));
		helpScrollView.setPadding((int) (15 * WindowConfig.OFFSET), 0,
				(int) (15 * WindowConfig.OFFSET), 0);
		helpScrollView.addView(contentTextView);
		buttomLayout.addView(helpLayout, new LayoutParams(
				(int) (360 * WindowConfig.OFFSET), (int) (130 * WindowConfig.OFFSET)));
		bgLayout.addView(buttomLayout, new LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (180 * WindowConfig.OFFSET)));
		bgLayout.addView(new TextView(AdWallActivity.this), new LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (15 * WindowConfig.OFFSET)));
		LinearLayout downloadLayout = new LinearLayout(AdWallActivity.this);
		downloadLayout.setGravity(Gravity.CENTER);
		Button downloadButton = new Button(AdWallActivity.this);
		downloadButton.setBackgroundDrawable(ImageHandler.getImageFromAssetsFile(
				AdWallActivity.this, "dialog_download_but.png"));
		downloadLayout.addView(downloadButton, new LayoutParams(
				(int) (200 * WindowConfig.OFFSET), (int) (50 * WindowConfig.OFFSET)));
		bgLayout.addView(downloadLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (66 * WindowConfig.OFFSET)));
		layout.addView(bgLayout, new LayoutParams(
				(int) (400 * WindowConfig.OFFSET), (int) (400 * WindowConfig.OFFSET)));
		dialog.setContentView(layout);
		// Touching outside the dialog does not close it, but the back key does; the close and
		// download buttons also dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		// Saved in fields that the download click reads; the next showAdInfo call overwrites them.
		adUrl = adItem.getUrl();
		title = adItem.getName();
		closeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		// The icon loads in the background; until it arrives, the launcher image set as the
		// background shows.
		new LoadIconImageTask().execute(adItem.getIconUrl());
		nameTextView.setText("名称：" + adItem.getName());
		sizeTextView.setText("大小：" + adItem.getFileSize());
		contentTextView.setText(adItem.getContent());
		downloadButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent intent = new Intent(AdWallActivity.this,
						DownLoadService.class);
				intent.putExtra("url", adUrl);
				intent.putExtra("title", title);
				startService(intent);

			}
		});

	}

	public Dialog getProgressDialog()
	{
		return progressDialog;
	}

	/**
	 * 广播成功接收信息
	 * 
	 */
	private class SuccessNotice extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Also refetches the current page into list, so that the list can be rebuilt below.
			list = httpServer.getAdList(page);
			// The Boolean result is the server's answer to the report for push_id.
			return httpServer.getServerMessage(push_id);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{
				String record = preferceHandler.getValue(Setting.RECORD_XML_KEY);
				// Appends push_id to a comma-separated record: for id 8, a missing or empty record
				// becomes "8", and "3,5" becomes "3,5,8".
				preferceHandler.putValue(Setting.RECORD_XML_KEY, (record == null || record.equals("") ? "" : record + ",") + push_id);
			}
			// Rebuilds the list only while the page is still 1 and the refetch returned rows.
			if (list != null && list.size() > 0 && page == 1)
			{
				handler.sendEmptyMessage(1);
			}
		}

	}

}
