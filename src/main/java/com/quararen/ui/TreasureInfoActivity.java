/*
 * Reuses the branch page screen with its own layout and the treasure page address from settings.
 */
package com.quararen.ui;

import com.lanrelio.sh.quararen.R;

/**
 * 库房珍宝信息
 *
 */
public class TreasureInfoActivity extends BranchInfoActivity {

	@Override
	protected int layout() {
		return R.layout.activity_treasure_info;
	}

	/** 库房珍宝页面地址 */
	@Override
	protected String pageUrl() {
		return app.getSettingsModel().getTreasure_share_url();
	}
}
