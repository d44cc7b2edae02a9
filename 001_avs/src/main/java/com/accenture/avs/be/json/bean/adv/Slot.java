package com.accenture.avs.be.json.bean.adv;

/**
 * One inner slot of an advertisement, held by ODSlot; no caller reads or writes its fields yet.
 */
public class Slot {

}
