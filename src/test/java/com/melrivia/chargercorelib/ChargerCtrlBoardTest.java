package com.melrivia.chargercorelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.hardware.serialport.LoopRxUart;
import com.melrivia.chargercorelib.modbus.ModbusSlave;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.devices.ControlBoardDevice;
import com.melrivia.devices.SerialDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargerCtrlBoardTest {

    private static final String PORT = ControlBoardDevice.PORT;

    private ControlBoardDevice board;
    private ChargerCtrlBoard ctrlBoard;

    @Before
    public void setUp() {
        board = SerialDevice.attach(PORT, new ControlBoardDevice());
        ctrlBoard = new ChargerCtrlBoard(new ModbusSlave(PORT, 115200));
    }

    @After
    public void tearDown() {
        ctrlBoard.release();
        SerialDevice.detach(PORT);
    }

    @Test
    public void readsConnectorDataAndWritesStartCommand() {
        // Connector 2 of main board 1: its data block starts at 0x8200.
        board.setRegister(1, 0x8200, 0x0002); // state byte: charging
        board.setRegister(1, 0x8203, 0x0010); // fault word 1
        board.setRegister(1, 0x8207, 0x0001); // plugged in
        board.setRegister(1, 0x8223, 0x0001); // energy, high word
        // The two words join high word first: 0x0001 × 65536 + 0xE240 = 65536 + 57920 = 123456.
        board.setRegister(1, 0x8224, 0xE240); // energy, low word: 123456 Wh
        ConnectorCtrlParameter parameter = new ConnectorCtrlParameter();
        parameter.setAddress((byte) 1);

        ConnectorBaseInfo info = ctrlBoard.getConnectorChargingInfo("CCS", parameter, 2,
                ControlBoardStackedMode.ControlBoardsUseTheSameAddress);

        assertEquals(ChargingStatus.Charging, info.getChargingStatus());
        assertTrue(info.getStatusRegister().isConnected());
        assertEquals(0x10, info.getErrorCodeRegister().getRegister1().getErrorCode());
        assertEquals(123456, info.getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh(), 0);

        assertTrue(ctrlBoard.startCharging((byte) 1, 2, ControlBoardStackedMode.ControlBoardsUseTheSameAddress));
        // The start command for connector 2 lands at 0x4100, one 0x100 block past connector 1's
        // 0x4000, just as its data block sits at 0x8200.
        assertEquals(1, board.getRegister(1, 0x4100));
    }

    @Test
    public void incrementalAddressesPickTheBoardAndASilentBusFails() {
        // With incremental addressing, connector 3 is reached on slave 3 in the first command
        // block. The 32-bit value 0x12345 is split into the high word 0x0001 at 0x4002 and the low
        // word 0x2345 at 0x4003.
        assertTrue(ctrlBoard.setMaxChargingPower((byte) 3, 0x12345, 3,
                ControlBoardStackedMode.ControlBoardsUseIncrementalAddress));
        assertEquals(0x0001, board.getRegister(3, 0x4002));
        assertEquals(0x2345, board.getRegister(3, 0x4003));
        // Slave 1's block for connector 3 under shared addressing, 0x4200 plus the same offset 2,
        // stays untouched.
        assertEquals(0, board.getRegister(1, 0x4202));

        SerialDevice.detach(PORT);
        assertFalse(ctrlBoard.stopCharging((byte) 1, 1, ControlBoardStackedMode.ControlBoardsUseTheSameAddress));
    }

    @Test
    public void corruptedFrameGetsNoAnswer() {
        LoopRxUart uart = new LoopRxUart(PORT, 115200);
        byte[] frame = {0x01, 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x84, 0x0A};
        uart.send(frame);
        assertArrayEquals(new byte[]{0x01, 0x03, 0x02, 0x00, 0x00, (byte) 0xB8, 0x44}, uart.receive(500, 7));

        // Clearing first keeps any leftover bytes from the first exchange from counting as an
        // answer to the second.
        uart.clearReceiveBuffer();
        frame[3] ^= 0x01;
        uart.send(frame);
        assertNull(uart.receive(200, 1));
        uart.release();
    }
}
