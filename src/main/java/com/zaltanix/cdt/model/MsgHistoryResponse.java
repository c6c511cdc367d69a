package com.zaltanix.cdt.model;

/**
 * Not returned by any endpoint; only the common fields.
 */
public class MsgHistoryResponse extends NewBaseResponse {
}
