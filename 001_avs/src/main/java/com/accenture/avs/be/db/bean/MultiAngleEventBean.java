package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Bean for a multi-angle event.
 */
public class MultiAngleEventBean implements Serializable{

    /**
     * No equals or hashCode override, so two beans with the same id are still unequal unless they
     * are the same object.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All fields are wrappers and start as null; unboxing an unset id, order or bitrate throws
     * NullPointerException.
     */
    private Integer id;
    private Integer eventId;
    private Integer channelAngleId;
    private String angleLabel;
    private Integer angleOrder;
    /**
     * Held as a Character, not a Boolean; whatever character is set is returned unchanged.
     */
    private Character isHighlithed;
    private Integer bitrate;

    /**
     * @return the bitrate
     */
    public Integer getBitrate() {
        return bitrate;
    }

    /**
     * @param bitrate the bitrate to set
     */
    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * @return the isHighlithed
     */
    public Character getIsHighlithed() {
        return isHighlithed;
    }

    /**
     * @param isHighlithed the isHighlithed to set
     */
    public void setIsHighlithed(Character isHighlithed) {
        this.isHighlithed = isHighlithed;
    }

    /**
     * @return the angleOrder
     */
    public Integer getAngleOrder() {
        return angleOrder;
    }

    /**
     * @param angleOrder the angleOrder to set
     */
    public void setAngleOrder(Integer angleOrder) {
        this.angleOrder = angleOrder;
    }

    /**
     * @return the angleLabel
     */
    public String getAngleLabel() {
        return angleLabel;
    }

    /**
     * @param angleLabel the angleLabel to set
     */
    public void setAngleLabel(String angleLabel) {
        this.angleLabel = angleLabel;
    }

    /**
     * @return the channelAngleId
     */
    public Integer getChannelAngleId() {
        return channelAngleId;
    }

    /**
     * @param channelAngleId the channelAngleId to set
     */
    public void setChannelAngleId(Integer channelAngleId) {
        this.channelAngleId = channelAngleId;
    }

    /**
     * @return the eventId
     */
    public Integer getEventId() {
        return eventId;
    }

    /**
     * @param eventId the eventId to set
     */
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }


    
}
