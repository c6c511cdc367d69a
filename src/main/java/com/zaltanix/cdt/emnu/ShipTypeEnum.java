package com.zaltanix.cdt.emnu;

import com.zaltanix.cdt.R;

/**
 * The ship types by the server's type id, with their icons.
 */
public enum ShipTypeEnum {
    CONTAINER(110000, R.drawable.ship_type_container),
    BULK(120000, R.drawable.ship_type_bulk),
    TANKER(130000, R.drawable.ship_type_tanker),
    CARGO(140000, R.drawable.ship_type_cargo),
    PASSENGER(150000, R.drawable.ship_type_passenger),
    FISHING(160000, R.drawable.ship_type_fishing),
    TUG(170000, R.drawable.ship_type_tug),
    SPECIAL(180000, R.drawable.ship_type_special),
    OTHER(190000, R.drawable.ship_type_other);

    private final int typeId;
    private final int icon;

    ShipTypeEnum(int typeId, int icon) {
        this.typeId = typeId;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * An unknown type id gets the icon of OTHER.
     */
    public static ShipTypeEnum getShipIcon(int typeId) {
        for (ShipTypeEnum type : values()) {
            if (type.typeId == typeId) {
                return type;
            }
        }
        return OTHER;
    }
}
