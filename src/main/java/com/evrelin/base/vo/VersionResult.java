/*
 * Response for an update check: success holds a VersionVO with the new file address, a mustUpdate
 * flag and a message. mustUpdate is a string, so callers must compare its text rather than read a
 * boolean.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

import java.io.Serializable;

public class VersionResult extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private VersionVO success;

	public VersionVO getSuccess() {
		return success;
	}

	public static class VersionVO implements Serializable {
		private static final long serialVersionUID = 1L;
		private String new_version_file_url;
		private String mustUpdate;
		private String message;

		public String getNew_version_file_url() {
			return new_version_file_url;
		}

		public String getMustUpdate() {
			return mustUpdate;
		}

		public String getMessage() {
			return message;
		}
	}
}
