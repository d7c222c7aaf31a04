/*
 * Base for items whose public fields match table column names; getEquipment has the bridge fill
 * them by reflection from the row found by code.
 */
package org.evdevel.zombies.abstracts;

import com.evdevel.gdx.core.base.BaseGame;

/**
 *
 * 装备和道具的基类
 */
public abstract class Equipment {

	public String code;
	public String name;
	public String desc;
	public String image;
	public String equipName;
	public int baseIndex;
	public int position;

	/**
	 * 从该道具的表中读出编号为code的一行，填入同名字段
	 */
	public void getEquipment(String code, String table) {
		BaseGame.getIntance().getListener().getObject(this, code, table);
	}
}
