/*
 * Shows the IM conversation list under a title bar that becomes the host activity's action bar.
 * Tapping a conversation opens its chat, and the list is reloaded on every resume. The options
 * menu adds one icon that toggles a popup drawer, which is built on the first tap and then reused.
 * A subscriber for the IM logout event is registered with an empty handler.
 */
package com.norlerio.enterprise.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.framework.im.widget.IM_ConversationView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class HomeIMFragment extends BaseFragment {

	private IM_ConversationView v_conversation;
	private TitleBar v_title;

	@Override
	protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_im_conversation_list);
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		initView();
		initData();
	}

	private void initView() {
		v_title = findViewById(R.id.v_title);
		((AppCompatActivity) getActivity()).setSupportActionBar(v_title);
		v_conversation = findViewById(R.id.v_conversation);
	}

	private void initData() {
		v_title.setTitleTextColor(Color.WHITE);
		//----------------------事件
		v_conversation.getAdapter().setOnItemClickListener((view, position, conversationInfo) -> {
			IMHelper.startChatActivity(view.getContext(), conversationInfo);
		});
		//登出事件
		EventBus.register(this, new Subscribe() {
			@com.squareup.otto.Subscribe
			public void onEvent(OnIMLogoutEvent event) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume keeps the list current after returning from a chat.
		v_conversation.reload();
	}

	/**
	 * Built on the first menu tap and reused afterwards; toggle shows or hides it.
	 */
	BasePopupView menuView;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Icon-only item with an empty title, always shown in the bar.
		MenuItem menuItem = menu.add("");
		menuItem.setIcon(R.mipmap.message_choose);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setOnMenuItemClickListener(item -> {
			if (menuView == null) {
				menuView = new XPopup.Builder(getContext()).atView(v_title)
						.hasShadowBg(false)
						.popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
						.asCustom(new DrawerPopupView(getContext()) {
							@Override
							protected void onCreate() {
								super.onCreate();
								// Tapping the popup's root view dismisses it.
								findViewById(R.id.rootView).setOnClickListener(l -> {
									dismiss();
								});

								findViewById(R.id.tv_base).setOnClickListener(l -> {
								});

								findViewById(R.id.tv_more).setOnClickListener(l -> {
								});
							}

							@Override
							protected int getImplLayoutId() {
								return R.layout.menu_im_chat;
							}
						});
			}
			menuView.toggle();
			// Returning false lets the normal options-item handling continue after the toggle.
			return false;
		});
		super.onCreateOptionsMenu(menu, inflater);
	}
}
