package com.prisavan.activities;

/**
 * 免费领取
 */
public class FreeCollarActivity extends BaseActivity {
}
