package com.accenture.avs.be.formatter;

import com.accenture.avs.be.framework.FormatterOutput;

/**
 * Formatter of the bundles of a content. GetBundleByContent declares a field of this type but
 * answers through TransactionOutputFormat, so it adds nothing to FormatterOutput.
 */
public class GetBundleByContentFormatter extends FormatterOutput {
}
