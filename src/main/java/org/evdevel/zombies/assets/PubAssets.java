/*
 * Sound keys passed to the bridge's playSound. GameTest plays each one and expects every raw sound
 * resource to have been played at volume 1. An unknown key plays nothing.
 */
package org.evdevel.zombies.assets;

public class PubAssets {

	public static final String sound_baozha = "baozha";
	public static final String sound_huidao = "huidao";
	public static final String sound_jiangshi = "jiangshigongji";
	public static final String sound_jiaobu = "jiaobu";
	public static final String sound_rengshoulei = "rengshoulei";
	public static final String sound_shengli = "shengli";
	public static final String sound_shibai = "shibai";
	public static final String sound_shouqiang = "shouqiang";
	public static final String sound_zhongdan = "zhongdan";
}
