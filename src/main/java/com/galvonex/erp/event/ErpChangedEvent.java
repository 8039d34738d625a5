package com.galvonex.erp.event;

/**
 * Posted on the bus when the user's ERP data changes.
 */
public class ErpChangedEvent {
}
