/*
 * Maps a one-letter name to a fixed display color: getColor tests the name against the letters A
 * to Z in order and passes the matching "r,g,b" text to readColor, which returns a packed color
 * int.
 */
package com.gartanor.iconlink.handler;

import android.graphics.Color;

public class ColorHandler {
	
	public static int getColor(String bombName){
		// Matching is exact and case-sensitive, so "a", "AB" or "" fall through to black; a null
		// name throws on the first equals.
		return bombName.equals("A") ? readColor("199,9,21") :
			bombName.equals("B") ? readColor("202,118,0") :
			bombName.equals("C") ? readColor("126,147,0") :
			bombName.equals("D") ? readColor("0,141,147") :
			bombName.equals("E") ? readColor("77,13,114") :
			bombName.equals("F") ? readColor("0,159,218") :
			bombName.equals("G") ? readColor("231,201,2") :
			bombName.equals("H") ? readColor("24,229,193") :			
			bombName.equals("I") ? readColor("0,91,52") :
			bombName.equals("J") ? readColor("100,100,100") :
			bombName.equals("K") ? readColor("203,90,155") :
			bombName.equals("L") ? readColor("206,147,70") :
			bombName.equals("M") ? readColor("162,181,52") :
			bombName.equals("N") ? readColor("94,161,165") :
			bombName.equals("O") ? readColor("115,74,137") :
			bombName.equals("P") ? readColor("215,121,141") :
			bombName.equals("Q") ? readColor("255,142,0") :
			bombName.equals("R") ? readColor("107,188,110") :
			bombName.equals("S") ? readColor("203,65,39") :
			bombName.equals("T") ? readColor("2,10,104") :
			bombName.equals("U") ? readColor("118,83,20") :
			bombName.equals("V") ? readColor("140,107,87") :
			bombName.equals("W") ? readColor("170,0,80") :
			bombName.equals("X") ? readColor("41,148,70") :
			bombName.equals("Y") ? readColor("109,140,186") :
			bombName.equals("Z") ? readColor("0,102,174") :
			Color.BLACK;	
	}
	
	public static int readColor(String rgbStr){
		// Expects three comma-separated integers with no spaces: "202,118,0" becomes
		// Color.rgb(202, 118, 0), while "202, 118,0" makes parseInt throw.
		String[] strs = rgbStr.split(",");
		return Color.rgb(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]), Integer.parseInt(strs[2]));
	}
}
