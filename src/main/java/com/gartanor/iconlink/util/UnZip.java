package com.gartanor.iconlink.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZip
{

	public static boolean unZip(InputStream zipStream, String mDestPath)
	{
		boolean sucFlg = true;
		if (!mDestPath.endsWith("/"))
		{
			mDestPath = mDestPath + "/";
		}
		ZipInputStream mZipInputStrm = new ZipInputStream(zipStream);

		try
		{
			ZipEntry mZipEntry = null;
			File mFolder, mTargetFile;
			FileOutputStream mFileOutput;
			byte[] mBuff = new byte[4096];

			while ((mZipEntry = mZipInputStrm.getNextEntry()) != null)
			{
				// Drops a trailing folder of the target that repeats the entry name: with target
				// "hello.zip/files/" and entry "files/", the target becomes "hello.zip/". Only whole
				// folder names match, so entry "s/" leaves it alone.
				if (mDestPath.endsWith("/" + mZipEntry.getName()))
				{ // destPath:
					// hello.zip/files/
					// entryname:files/
					mDestPath = mDestPath.substring(0, mDestPath.length() - mZipEntry.getName().length());
				}
				mTargetFile = new File(mDestPath + mZipEntry.getName());

				// 跳过会解压到目标目录之外的条目
				if (!mTargetFile.getCanonicalPath().startsWith(new File(mDestPath).getCanonicalPath() + File.separator))
				{
					mZipInputStrm.closeEntry();
					continue;
				}

				if (!mZipEntry.isDirectory())
				{
					mFolder = mTargetFile.getParentFile();
					if (!mFolder.exists())
					{
						mFolder.mkdirs();
					}
					mFileOutput = new FileOutputStream(mTargetFile);
					try
					{
						int length;
						while ((length = mZipInputStrm.read(mBuff)) > 0)
						{
							mFileOutput.write(mBuff, 0, length);
						}
					} finally
					{
						mFileOutput.close();
					}
				}
				else
				{
					// 创建文件夹
					mTargetFile.mkdirs();
				}

				mZipInputStrm.closeEntry();

			}
		} catch (IOException e)
		{
			// Any I/O error stops the whole extraction, and files already written are kept.
			e.printStackTrace();
			sucFlg = false;
		}
		return sucFlg;
	}
}
