package com.galvonex.erp.event;

/**
 * The ERP info of the user has been loaded.
 */
public class ErpInfoEvent {
}
