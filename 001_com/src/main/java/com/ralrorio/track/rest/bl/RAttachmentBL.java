package com.ralrorio.track.rest.bl;

public class RAttachmentBL {
}
