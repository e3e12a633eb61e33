package com.norlerio.enterprise.ui.fragment.normallist;

/**
 * 列表页的状态（目前无内容）
 */
public class State {
}
