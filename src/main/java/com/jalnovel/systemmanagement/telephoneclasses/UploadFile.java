/*
 * Stores an uploaded file below the common data folder and hands the import on to the processor
 * page. The servlet reads the multipart parts in order, picking up the site, system, system id,
 * session id and file path form fields, then saves each file part under commonData/site/system/.
 * It copies those values, the file name and the saved File into the session, reads the first line
 * of the saved file and forwards to ImportProcessor.jsp with the URL-encoded session id and
 * heading. Any exception ends up in one catch block that sets error attributes and forwards to
 * ImportStatus.jsp instead.
 */
package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.platformabstracter.DirectoryPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

public class UploadFile extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	/**
	 * Handles the file upload request
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
     
	@SuppressWarnings("unchecked")
    public void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException
	{
		// Destination directory of the uploaded file.
		String uploadPath = null;
		String siteName = null;
		String systemName = null;
		// Stays 1 when the request has no systemID field; a non-numeric value makes parseInt
		// throw, which runs the error branch.
		int systemID = 1;
		String sessionID = null;
		Integer separatorPos = null;
		String absoluteFilePath = null;

		String siteSystemHeading = null;
		HttpSession session = request.getSession();
		try
		{
			final DiskFileUpload fileUpload = new DiskFileUpload();

			File uploadDir = null;
			File cFile = null;
			File toSave = null;
			// Parse the request
			final List files = fileUpload.parseRequest(request);
			// Process the uploaded files

			final Iterator fileItems = files.iterator();
			while (fileItems.hasNext())
			{
				final FileItem fileItem = (FileItem) fileItems.next();

				if (fileItem.isFormField())
				{
					if ((fileItem.getFieldName() != null)
							&& fileItem.getFieldName().equals("siteName"))
					{
						siteName = fileItem.getString();
					}
					if ((fileItem.getFieldName() != null)
							&& fileItem.getFieldName().equals("systemName"))
					{
						systemName = fileItem.getString();
					}

					if ((fileItem.getFieldName() != null)
							&& fileItem.getFieldName().equals("systemID"))
					{
						String systemIDStr = fileItem.getString();
						systemID = Integer.parseInt(systemIDStr);
					}
					if ((fileItem.getFieldName() != null)
							&& fileItem.getFieldName().equals("SessionID"))
					{
						sessionID = fileItem.getString();
					}
					if ((fileItem.getFieldName() != null)
							&& fileItem.getFieldName().equals("absoluteFilePath"))
					{
						absoluteFilePath = fileItem.getString();
					}
				} else
				{
					// Fields are read in request order, so siteName and systemName only count if
					// their fields come before the file part; otherwise uploadPath keeps its
					// previous value.
					if ((siteName != null) && (systemName != null))
					{
						/*
						 * The uploaded file is stored below the common data
						 * folder.
						 */

						if (!isSingleName(siteName) || !isSingleName(systemName))
						{
							throw new IOException("Invalid site or system name");
						}
						final String commonDataDir = directoryPathsConstruct().getCommonDataPath();
						uploadPath = commonDataDir + File.separator + siteName + File.separator
								+ systemName + File.separator;
						siteSystemHeading = siteName + " : " + systemName;
					}
					/* Creating a directory with abstract pathname */
					uploadDir = newDirectoryConstruct(uploadPath);
					if (!uploadDir.exists())
					{
						uploadDir.mkdirs();
					}
					cFile = cFileConstruct(fileItem);
					if (uploadPath != null)
					{
						/* storing the uploaded file in the specified location */
						toSave = toSaveConstruct(uploadPath, cFile);
						fileItem.write(toSave);
					}
				}
			}// end while fileItems.hasNext()

			// These values reflect the last file part; if no file part arrived, cFile is still
			// null and getName throws into the error branch.
			session.setAttribute("siteSystemHeading", siteSystemHeading);
			session.setAttribute("uploadPath", uploadPath);
			session.setAttribute("fileName", cFile.getName());
			session.setAttribute("uploadedFile", toSave);
			session.setAttribute("siteName", siteName);
			session.setAttribute("systemName", systemName);
			session.setAttribute("systemID", Integer.toString(systemID));
			session.setAttribute("absoluteFilePath",absoluteFilePath);

			// Retrieve the separator position for the file
			final BufferedReader bufferedReader = new BufferedReader(
					new FileReader(new File(uploadPath + cFile.getName())));
			// Only the first line is read; an empty file gives null, so indexOf throws and the
			// error page is shown.
			final String fileData = bufferedReader.readLine();
			bufferedReader.close();
			separatorPos = (Integer) (fileData.indexOf(","));

			if (separatorPos != null)
			{
				// Forward it to Import processor page after uploading the file
				request.getRequestDispatcher(
						"/ImportProcessor.jsp?SessionID=" + encodeParam(sessionID)
								+ "&Heading=" + encodeParam(siteSystemHeading)).forward(
						request, response);
			}

		} catch (Exception e)
		{
			// Worst case exceptions. Can't be recovered

			System.out.println("Error in Uploading, Exception: "
					+ e.getMessage());
			// Flags read by the status page; the heading may still be null if the failure came
			// before a file part was handled.
			session.setAttribute("importStatus", "ERROR");
			session.setAttribute("siteSystemHeading", siteSystemHeading);
			session.setAttribute("error_present", "TRUE");
			request.getRequestDispatcher(
					"/ImportStatus.jsp?SessionID=" + sessionID).forward(
					request, response);
		}

	}
	
	/**
	 * These public factory methods can be overridden by a subclass to supply other DirectoryPaths
	 * or File objects.
	 */
	public DirectoryPaths directoryPathsConstruct()
	{
	    return new DirectoryPaths();
	}
	
	public File newDirectoryConstruct(final String path)
	{
	    return new File(path);     
	}
	
	public File cFileConstruct(final FileItem fileItem)
	{
	    return new File(fileItem.getName());
	}
	
	public File toSaveConstruct(final String uploadPath, final File cFile)
	{
	    return new File(uploadPath, cFile.getName());
	}

	private static String encodeParam(final String value) throws IOException
	{
		// String.valueOf turns a null value into the text "null", so a missing session id is
		// forwarded as SessionID=null.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private static boolean isSingleName(final String name)
	{
		// Accepts a bare name such as "siteA" but rejects "a/b", "a\\b", "." and "..", since each
		// of these would change the directory the file lands in.
		return new File(name).getName().equals(name) && !name.contains("\\")
				&& !name.contains("/") && !".".equals(name)
				&& !"..".equals(name);
	}

}
