package com.accenture.avs.be.json.bean.adv;

/**
 * ODSlot.java
 *         Classe che mantiene gli slot interni di una pubblicita'.
 */
public class ODSlot {

	/**
	 * Attributi
	 */

	Slot Slots[];

	/**
	 * @return the slots
	 */
	public Slot[] getSlots() {
		return Slots;
	}

	/**
	 * @param slots
	 *            the slots to set
	 */
	public void setSlots(Slot[] slots) {
		// Stores the caller's array as given; null is accepted and clears the slots.
		Slots = slots;

	}

}
