/*
 * Wires the main screen to game launch. The start button runs playGame, which offers the saved
 * server or a latency-tested server list when play time remains, and otherwise leads to promotion,
 * ordering or authorization. All dialogs go through one shared dialog helper, so each method sets
 * the context and listeners before showing, and setting a listener to null keeps an earlier
 * dialog's callback from firing. The chosen server's URL goes to MychGameClient to play.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.content.Intent;

import com.ralveria.ContentView;
import com.ralveria.MychGameClient;
import com.ralveria.R;
import com.ralveria.baseUi.IView;
import com.ralveria.module.baseFunction.InterfaceDefine;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.function.NetDelayServers;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.widget.dialog.ItemViewListVer;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.callback.DialogKeyListener;

import java.util.ArrayList;

public class ContentManager
{
	private String TAG = "xlh*ContentManager";
	private ContentView mContentView;
	private DataManager mDataManager;
	private MainActivity mActivity;

	public MychGameClient mMychGameClient;

	/**
	 * Creates the game client and registers both listeners, so button clicks work as soon as
	 * construction ends.
	 */
	public ContentManager(MainActivity activity, ContentView contentView, DataManager dataManager)
	{
		mContentView = contentView;
		mActivity = activity;
		mDataManager = dataManager;

		mMychGameClient = new MychGameClient(mActivity);
		mMychGameClient.setEventListener(mPlayerListener);
		mContentView.setButtonClickListener(mClickListener);
	}

	public void dialogImg()
	{
		StaticFunction.getDialogHelper().setContext(mActivity);
		StaticFunction.getDialogHelper().setDialogItemClickListener(null);
		StaticFunction.getDialogHelper().setDialogKeyListener(null);
		StaticFunction.getDialogHelper().showDialogImg(R.drawable.img_gamepad_buy);
	}

	/**
	 * Pressing the saved item plays that server at once; the button forgets it and falls back to
	 * the latency-tested list.
	 */
	public void dialogServerSaved()
	{
		final DataDefine.ItemDataListVer data = mDataManager.getSavedServer();
		ItemViewListVer itemView = new ItemViewListVer(mActivity);
		itemView.setData(data);
		itemView.setModule(true);
		StaticFunction.getDialogHelper().setContext(mActivity);
		StaticFunction.getDialogHelper().showDialogOneButton("上次选择的服务器", itemView, "更换服务器");
		StaticFunction.getDialogHelper().setDialogItemClickListener(new DialogItemClickListener()
		{
			@Override
			public void onItemClickListener(int index, Object object)
			{
				player(mDataManager.getPlayUrl(data.gameSrc), mDataManager.getTimeLeft());
			}
		});
		StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener()
		{
			@Override
			public void operation()
			{
				mDataManager.clearSavedServer();
				dialogServerList();
			}

			@Override
			public void cancle()
			{
			}

			@Override
			public void backDismiss()
			{
			}
		});
	}

	/**
	 * Posts to the UI thread so the dialog is shown there whichever thread reports the results;
	 * choosing an entry plays it and stores it, so later playGame calls take the saved-server
	 * path.
	 */
	private NetDelayServers.ServersDelayCallBack mCallback = new NetDelayServers.ServersDelayCallBack()
	{
		@Override
		public void onServersDelayFinish(final ArrayList<DataDefine.ItemDataListVer> list)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					StaticFunction.getDialogHelper().setContext(mActivity);
					StaticFunction.getDialogHelper().setDialogItemClickListener(new DialogItemClickListener()
					{
						@Override
						public void onItemClickListener(int index, Object object)
						{
							LogHelper.debugLog(TAG, "startGame onItemClickListener index=" + index);
							player(mDataManager.getPlayUrl(list.get(index).gameSrc), mDataManager.getTimeLeft());
							mDataManager.saveServerSelected(list.get(index));
						}
					});
					StaticFunction.getDialogHelper().showDialogListVer("选择服务器", "游戏：" + mDataManager.getGameName(), list);
				}
			});
		}
	};

	/**
	 * Shows a waiting animation first; the server list replaces it only when mCallback receives
	 * the measured delays.
	 */
	public void dialogServerList()
	{
		StaticFunction.getDialogHelper().setContext(mActivity);
		StaticFunction.getDialogHelper().setDialogItemClickListener(null);
		StaticFunction.getDialogHelper().setDialogKeyListener(null);
		StaticFunction.getDialogHelper().showDialogGif(0);
		new NetDelayServers().setServersDelayCallBack(mCallback).testDelayServers(mDataManager.getServerList());
	}

	public void dialogOrder()
	{
		StaticFunction.getDialogHelper().setContext(mActivity);
		StaticFunction.getDialogHelper().setDialogItemClickListener(new DialogItemClickListener()
		{
			@Override
			public void onItemClickListener(final int index, Object object)
			{
				// Orders on a new thread so the call does not run on the thread handling the
				// click.
				new Thread()
				{
					@Override
					public void run()
					{
						mDataManager.orderProduct(index);
					}
				}.start();
			}
		});
		StaticFunction.getDialogHelper().showDialogListHor("订购游戏", "游戏：" + mDataManager.getGameName(), mDataManager.getProductList());
	}

	/**
	 * Only logs events from the game client.
	 */
	private MychGameClient.IMychGameClientListener mPlayerListener = new MychGameClient.IMychGameClientListener()
	{
		@Override
		public void onGameEvent(final MychGameClient.MychGameClientEvent info)
		{
			LogHelper.debugLog(TAG, "onGameEvent info=" + info.mInfo);
		}
	};

	/**
	 * Adds 60 to the play time, e.g. 300 becomes 360 and -1 becomes 59.
	 */
	public void player(String url, int timeLeft)
	{
		LogHelper.debugLog(TAG, "player url=" + url + "/duration=" + timeLeft);
		mMychGameClient.playGame(url, timeLeft + 60, MychGameClient.DecodeType.DECODE_AUTO, 1);
	}

	private InterfaceDefine.IClickListener mClickListener = new InterfaceDefine.IClickListener()
	{
		@Override
		public void onViewClick(IView view)
		{
			if (view == mContentView.getButtonStart())
			{
				playGame();
			} else if (view == mContentView.getButtonGamepad())
			{
				dialogImg();
			}
		}
	};

	public InterfaceDefine.IClickListener getButtonClickListener()
	{
		return mClickListener;
	}

	public void playGame()
	{
		LogHelper.debugLog(TAG, "playGame timeLeft=" + mDataManager.getTimeLeft() + "/isSaveServer=" + mDataManager.isSaveServer());
		// No time left means a value of zero or less other than -1, which is treated like
		// remaining time; e.g. 0 or -5 blocks play, while -1 or 120 goes on to the server choice.
		if (mDataManager.getTimeLeft() <= 0 && mDataManager.getTimeLeft() != -1)
		{
			// With raffle 1 the promotion screen opens for a result with request code 2 and the
			// order image URL; otherwise a logged-in user gets the order dialog and others start
			// authorization.
			if (mDataManager.getRaffle() == 1)
			{
				Intent in = new Intent();
				in.putExtra("url", mDataManager.getOrderImageUrl());
				in.setClassName(mActivity, PromotionActivity.class.getName());
				mActivity.startActivityForResult(in, 2);
			} else if (mDataManager.isLogin())
			{
				dialogOrder();
			} else
			{
				mDataManager.auth();
			}
		} else
		{
			if (mDataManager.isSaveServer())
			{
				dialogServerSaved();
			} else
			{
				dialogServerList();
			}
		}
	}
}
