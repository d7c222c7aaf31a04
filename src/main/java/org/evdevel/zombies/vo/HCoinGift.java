/*
 * Builds an H-coin package item through the static make factory: the constructor fills fields
 * inherited from Medical, picks name and description by code 1 to 6, then loads the equipment as
 * "medical".
 */
package org.evdevel.zombies.vo;

import org.evdevel.zombies.abstracts.Medical;
import org.evdevel.zombies.utils.Tools;

/**
 *
 * H币道具
 */
public class HCoinGift extends Medical {

	private HCoinGift(int code, String equipmentName) {
		super();
		baseIndex = 21;
		position = Tools.getEquipPosition(equipmentName);
		equipName = equipmentName;
		switch (code) {
		case 1:
			name = "1枚H币";
			desc = "获得1枚可以购买游戏中特殊道具、特殊装备的H币";
			break;
		case 2:
			name = "5枚H币";
			desc = "获得5枚可以购买游戏中特殊道具、特殊装备的H币";
			break;
		case 3:
			name = "15枚H币";
			desc = "获得15枚可以购买游戏中特殊道具、特殊装备的H币";
			break;
		case 4:
			name = "60枚H币";
			desc = "获得60枚可以购买游戏中特殊道具、特殊装备的H币";
			break;
		case 5:
			name = "150枚H币";
			desc = "获得150枚可以购买游戏中特殊道具、特殊装备的H币";
			break;
		case 6:
			name = "220枚H币";
			desc = "获得220枚可以购买游戏中特殊道具、特殊装备的H币";
			break;
		}
		// equipmentName needs at least three characters, else substring throws; JB101 gives image
		// jb1.
		image = equipmentName.substring(0, 3).toLowerCase();
		super.getEquipment(equipmentName, "medical");
	}

	public static HCoinGift make(int code, String equipmentName) {

		return new HCoinGift(code, equipmentName);
	}

}
