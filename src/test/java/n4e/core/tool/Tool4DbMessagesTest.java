/*
 * Tests the language classes of Tool4DbMessages: getMessage fills a message from its "|" separated
 * values and adds the table name given to the constructor, and an unknown key gives "no message
 * found.". The second test takes the German key table as the reference and checks that every
 * language has as many entries and resolves each key.
 */
package n4e.core.tool;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Tool4DbMessagesTest {

	@Test
	void fillsTableAndValues() {
		Tool4DbMessages de = new Tool4DbMessages_de("Protocol");
		// "Name|30" splits into the field name and the length, and "(Protocol)" comes from the
		// constructor.
		assertEquals("Das Feld Name ist länger als: 30 Zeichen (Protocol)!", de.getMessage("msg0117", "Name|30"));
		assertEquals("Das Feld Typ muss einen Wert haben (Protocol)!", de.getMessage("msg0116", "Typ"));
		// The values go in the order the message uses them: the value 7, the field age, the limit
		// 9.
		assertEquals("The value 7 of the field age has to be greater than 9 (Protocol)!",
				new Tool4DbMessages_en("Protocol").getMessage("msg0119", "7|age|9"));
		assertEquals("no message found.", de.getMessage("msg9999", null));
		assertEquals("no message found.", new Tool4DbMessages_gr("Protocol").getMessage("msg0000"));
	}

	@Test
	void everyKeyIsFoundInEveryLanguage() {
		Tool4DbMessages[] languages = {new Tool4DbMessages_de("T"), new Tool4DbMessages_en("T"),
				new Tool4DbMessages_es("T"), new Tool4DbMessages_fr("T"), new Tool4DbMessages_gr("T")};
		// Each row of message starts with its key, which is what key[0] reads.
		String[][] keys = languages[0].message;
		for (Tool4DbMessages language : languages) {
			assertEquals(keys.length, language.message.length);
			for (String[] key : keys) assertNotEquals("no message found.", language.getMessage(key[0], "x"), key[0]);
		}
	}
}
