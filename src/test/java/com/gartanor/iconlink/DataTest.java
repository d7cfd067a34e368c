package com.gartanor.iconlink;

import static org.junit.Assert.*;

import com.gartanor.iconlink.entity.PackCsv;
import com.gartanor.iconlink.entity.SetCsv;
import com.gartanor.iconlink.handler.ReadCSV;
import com.gartanor.iconlink.util.UnZip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules the data pack is read by: unzipping and the CSV fields. */
public class DataTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void unZipWritesThePackAndSkipsEntriesOutsideIt() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] { "set.csv", "../outside.csv" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write("x".getBytes());
			zip.closeEntry();
		}
		zip.close();
		File target = new File(dir.getRoot(), "pack1");
		assertTrue(UnZip.unZip(new ByteArrayInputStream(bytes.toByteArray()), target.getPath()));
		assertTrue(new File(target, "set.csv").isFile());
		assertFalse(new File(dir.getRoot(), "outside.csv").exists());
	}

	@Test
	public void csvRowsInheritBlankPackCellsAndReadLocksAsNotFalse() throws Exception {
		Files.write(new File(dir.getRoot(), "pack.csv").toPath(), ("pack_code,display_order,pack_title,pack_description,pack_locked,"
				+ "unlock_pack_code,stages_total,set_code_list,set_title_list,set_description_list,set_display_order\n"
				+ "p1,1,T,D,FALSE,,6,s1,t,d,1\n,,,,yes,,,,,,2\n").getBytes("UTF-8"));
		List<PackCsv> packs = ReadCSV.getPackItems(dir.getRoot().getPath(), "pack.csv");
		assertEquals("p1", packs.get(1).getCode());
		assertEquals(0, packs.get(0).getIs_locked());
		assertEquals(1, packs.get(1).getIs_locked());

		Files.write(new File(dir.getRoot(), "set.csv").toPath(), ("pack_code,set_code,stage_number,stage_size,is_locked,unlock_stage_code,file_name\n"
				+ "p1,s1,1,5,,,a.csv\np1,s1,2,5,true,stage_p1_s1_1,b.csv\n").getBytes("UTF-8"));
		List<SetCsv> sets = ReadCSV.getSetItems(dir.getRoot().getPath(), "set.csv");
		assertEquals(0, sets.get(0).getIs_locked());
		assertEquals(1, sets.get(1).getIs_locked());
		assertEquals(5, sets.get(1).getStage_size());
		assertEquals("stage_p1_s1_1", sets.get(1).getUnlock_stage_code());
	}
}
