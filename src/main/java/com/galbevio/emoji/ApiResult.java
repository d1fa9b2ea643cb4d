package com.galbevio.emoji;

// Parsed result of a server API call, cached by request path.
interface ApiResult {
}
