package com.zaltanix.cdt.model;

/**
 * Reply of getShip. No caller reads anything beyond the common fields.
 */
public class ShipAisInfo extends NewBaseResponse {
}
