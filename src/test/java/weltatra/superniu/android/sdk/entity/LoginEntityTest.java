/*
 * Checks that a millisecond updatetime, too large for an int, survives parsing from the login JSON
 * unchanged.
 */
package weltatra.superniu.android.sdk.entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginEntityTest {

    @Test
    public void anUpdateTimeInMillisecondsIsKeptWhole() {
        NiuSuperLoginNiuSuperJSONResultEntity login =
                new NiuSuperLoginNiuSuperJSONResultEntity("{\"result\":1,\"userid\":\"u1\",\"updatetime\":1797432646000}");
        // 1797432646000 is above Integer.MAX_VALUE, so any int step in parsing would fail this
        // check.
        assertEquals(1797432646000L, login.getUpdatetime());
    }
}
