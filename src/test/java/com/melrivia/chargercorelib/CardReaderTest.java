package com.melrivia.chargercorelib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.Devices.OnDiscoverCardListener;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.devices.CardReaderDevice;
import com.melrivia.devices.SerialDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderTest {

    private final String port = BaseUart.getCardReaderPortName();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final OnDiscoverCardListener listener = new OnDiscoverCardListener() {
        @Override
        public void onDiscoverCard(CardInfo cardInfo) {
            events.add(cardInfo.getCardNumber());
        }

        @Override
        public void onCheckCardFailed(int errorCode, String errorInfo, long connectorId) {
            events.add(errorCode + " " + errorInfo + " " + connectorId);
        }
    };

    private CardReaderDevice reader;
    private CardReader cardReader;

    @Before
    public void setUp() {
        reader = SerialDevice.attach(port, new CardReaderDevice());
        cardReader = new CardReader(port, 19200);
    }

    @After
    public void tearDown() {
        cardReader.stopCheckCard();
        // isReverseCard is static, so it must be reset here or the reversed order would carry into
        // the next test.
        GlobalValue.isReverseCard = false;
        SerialDevice.detach(port);
    }

    @Test
    public void reportsPresentedCardInReaderOrReversedOrder() throws InterruptedException {
        reader.present("A1B2C3D4");
        cardReader.startCheckCard(1, 5, listener);
        assertEquals("A1B2C3D4", events.poll(3, TimeUnit.SECONDS));

        // With reversal on, the two-character groups come back in reverse order: A1B2C3D4 becomes
        // D4C3B2A1.
        GlobalValue.isReverseCard = true;
        reader.present("A1B2C3D4");
        new CardReader(port, 19200).startCheckCard(1, 5, listener);
        assertEquals("D4C3B2A1", events.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void timesOutWithoutCard() throws InterruptedException {
        cardReader.startCheckCard(2, 1, listener);
        // The failure carries error code -1, the text "timeout" and the connector passed in, 2.
        assertEquals("-1 timeout 2", events.poll(5, TimeUnit.SECONDS));
    }
}
