package com.melrivia.chargercorelib.Devices;

import java.io.Serializable;

/**
 * A card read by the card reader. The number is the card's UID as upper-case hex, e.g.
 * "A1B2C3D4". Connectors and schuko sockets keep it, so it is Serializable.
 */
public class CardInfo implements Serializable {

    private String cardNumber;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public String toString() {
        return "CardInfo{" +
                "cardNumber='" + cardNumber + '\'' +
                '}';
    }
}
