/*
 * Tests AccessConfig. Setting the device access mode adds the style panels that mode needs and
 * removes those of the previous mode, and requiresAccessCode follows the mode. The generated
 * access code is kept between calls.
 */
package access.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccessConfigTest {

    @Test
    public void panelsFollowTheAccessMode() {
        AccessConfig access = new AccessConfig();
        assertNull(access.getUiManager().getPanel("div.title"));
        assertFalse(access.requiresAccessCode());

        // CODE_REQUIRED brings the user-access body and title panels but not the skip button.
        // REGISTER brings the skip button and drops the user-access panel.
        access.setDeviceMode(DeviceAccessMode.CODE_REQUIRED);
        assertTrue(access.requiresAccessCode());
        assertNotNull(access.getUiManager().getPanel("body.user-access"));
        assertNotNull(access.getUiManager().getPanel("div.title"));
        assertNull(access.getUiManager().getPanel("#skip-button"));
        // Counting before applyCssRules shows that the call adds and removes no panel.
        int panels = access.getUiManager().size();
        access.applyCssRules();
        assertEquals(panels, access.getUiManager().size());

        access.setDeviceMode(DeviceAccessMode.REGISTER);
        assertFalse(access.requiresAccessCode());
        assertNull(access.getUiManager().getPanel("body.user-access"));
        assertNotNull(access.getUiManager().getPanel("#skip-button"));

        access.setDeviceMode(DeviceAccessMode.RESTRICTED_DEVICES);
        assertTrue(access.requiresAccessCode());
        assertNull(access.getUiManager().getPanel("div.title"));
    }

    @Test
    public void generatedCodeIsKeptUntilReplaced() {
        AccessConfig access = new AccessConfig();
        String code = access.getGeneratedCode();
        // The code is four digits with no leading zero, so it lies from 1000 to 9999, and a second
        // call returns the same code.
        assertTrue(code.matches("[1-9][0-9]{3}"));
        assertEquals(code, access.getGeneratedCode());
        // An empty value is not kept; a four-digit code is returned again.
        access.setGeneratedCode("");
        assertTrue(access.getGeneratedCode().matches("[1-9][0-9]{3}"));
    }
}
