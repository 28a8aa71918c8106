package onboarding

/**
 * The welcome wizard offered after the first start; the market's wizard has no screens yet.
 */
class OnboardingDialog
