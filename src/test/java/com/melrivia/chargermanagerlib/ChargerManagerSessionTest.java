package com.melrivia.chargermanagerlib;

import static com.melrivia.chargermanagerlib.ManagerRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrivia.common.app.BaseApplication;

import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Charging sessions through ChargerManager as the app joins it: init on the serial stand-ins,
 * connectOcpp to the central-system stand-in. The charger is booted once; the tests run in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChargerManagerSessionTest {

    @Before
    public void setUp() throws Exception {
        ManagerRig.boot();
    }

    @Test
    public void a_cardOnPluggedConnectorStartsASessionFedByTheBoard() throws Exception {
        int authorizes = ManagerRig.count("Authorize");
        ManagerRig.playBoard(1, true);
        ChargerManager.getInstance().selectConnector(1);
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("A1B2C3D4");

        await("the board's start command", () -> {
            ManagerRig.playBoard(1, true);
            return ManagerRig.board.getRegister(1, 0x4000) == 1;
        });
        assertTrue(ManagerRig.count("Authorize") > authorizes);
        assertTrue(ManagerRig.last("Authorize").contains("A1B2C3D4"));
        await("StartTransaction", () -> {
            ManagerRig.playBoard(1, true);
            return ManagerRig.sent("StartTransaction");
        });
        assertTrue(ManagerRig.last("StartTransaction").contains("A1B2C3D4"));

        ManagerRig.board.setRegister(1, 0x8023, 0x0001);
        ManagerRig.board.setRegister(1, 0x8024, 0xE240); // 123456 Wh
        await("the board's energy in the charging info", () -> {
            ManagerRig.playBoard(1, true);
            Object info = ManagerRig.lastArg.get("onGetChargingInfo");
            return info != null && ((ChargerInfo) info).getCurrentConnector().getBaseInfo()
                    .getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh() == 123456;
        });
        Connector connector = ((ChargerInfo) ManagerRig.lastArg.get("onGetChargingInfo")).getCurrentConnector();
        assertEquals(ChargingStatus.Charging, connector.getBaseInfo().getChargingStatus());
    }
}
